/*
 * Shows the leaderboard: a titled screen whose content is a single UserRankListFragment placed
 * into the fl_fragment container.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.UserRankListFragment;

public class UserRankListActivity extends BaseActivity {

    private UserRankListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("排行榜")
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
        fragment = new UserRankListFragment();
        // commit() schedules the replace rather than applying it at once, so the fragment is
        // attached after initData returns.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

}
