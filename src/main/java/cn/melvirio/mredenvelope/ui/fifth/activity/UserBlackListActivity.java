/*
 * Shows the user's blacklist inside a UserBlackListFragment. removeBlack sends a removal to the
 * presenter together with the list position. On success, removeBlackSuccess passes that same
 * position back to the fragment, so the row index must still be valid when the reply comes back.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.presenter.UserBlackPresenter;
import cn.melvirio.mredenvelope.ui.fifth.fragment.UserBlackListFragment;
import cn.melvirio.mredenvelope.view.UserBlackView;

/**
 * 我的黑名单
 */
public class UserBlackListActivity extends BaseActivity<UserBlackPresenter>
        implements UserBlackView {

    /**
     * Kept as a field so that presenter callbacks can reach the fragment's list.
     */
    private UserBlackListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("黑名单")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        fragment = new UserBlackListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Override
    public UserBlackPresenter initPresenter() {
        return new UserBlackPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    public void removeBlack(int position, String id) {
        mPresenter.removeBlack(position, id);
    }

    @Override
    public void removeBlackSuccess(int position) {
        // Null until initData has run; in that case the success is ignored.
        if (fragment != null) fragment.removeBlackSuccess(position);
    }

}
