/*
 * Shows partner income by placing a single PartnerIncomeListFragment in the fl_fragment container
 * when data is initialised; this activity does no other work.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.PartnerIncomeListFragment;

public class PartnerIncomeListActivity extends BaseActivity {

    private PartnerIncomeListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("合伙人收益")
                .create();
    }

    /**
     * No layout is set here, so the fl_fragment container used in initData must already exist in
     * the activity's view hierarchy.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        fragment = new PartnerIncomeListFragment();
        // replace swaps out any fragment already in the container, so calling initData again
        // leaves only one list instead of stacking them.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
