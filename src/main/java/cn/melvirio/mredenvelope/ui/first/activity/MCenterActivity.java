/*
 * Hosts the M center list: the title bar has only a back button, and initData puts a new
 * MCenterListFragment into fl_fragment. That container must already resolve in the view hierarchy,
 * since initContent sets no layout of its own.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.first.fragment.MCenterListFragment;

public class MCenterActivity extends BaseActivity {

    private MCenterListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle("M中心").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        fragment = new MCenterListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

}
