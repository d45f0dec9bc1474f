/*
 * Shows redeem codes in a RedEnvelopeCodeListFragment and asks the presenter for today's code,
 * which arrives through setRedEnvelopeCode and is passed on to the fragment. A title-bar menu item
 * opens the rules page in WebViewActivity.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.RedeemCodeList;
import cn.melvirio.mredenvelope.presenter.RedEnvelopeCodePresenter;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.RedEnvelopeCodeListFragment;
import cn.melvirio.mredenvelope.view.RedEnvelopeCodeView;

public class RedEnvelopeCodeActivity extends BaseActivity<RedEnvelopeCodePresenter> implements RedEnvelopeCodeView {

    private RedEnvelopeCodeListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("兑换码")
                .setMenuText("规则")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        // The type extra tells WebViewActivity which page to load; the value 11 is
                        // the one used here for the rules.
                        startActivity(new Intent(mActivity, WebViewActivity.class)
                                .putExtra("type", 11));
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public RedEnvelopeCodePresenter initPresenter() {
        return new RedEnvelopeCodePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The fragment is assigned before the request starts, so by the time the presenter calls
        // back the fragment field is already set.
        fragment = new RedEnvelopeCodeListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
        mPresenter.getRedEnvelopeCode();
    }

    @Override
    public void setRedEnvelopeCode(RedeemCodeList data) {
        // The data is passed on unchecked, so the fragment's setTodayCode has to cope with a null
        // result.
        if (fragment != null) {
            fragment.setTodayCode(data);
        }
    }
}
