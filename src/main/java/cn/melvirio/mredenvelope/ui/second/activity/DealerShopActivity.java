/*
 * Hosts a SecondFragment built with argument 1 in the fl_fragment container; initContent and
 * initView do nothing here.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.os.Bundle;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.second.SecondFragment;

public class DealerShopActivity extends BaseActivity {

    private SecondFragment fragment;

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        fragment = new SecondFragment(1);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

}
