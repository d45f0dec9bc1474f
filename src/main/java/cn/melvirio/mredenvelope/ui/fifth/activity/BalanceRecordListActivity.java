/*
 * Shows balance records by placing a new BalanceRecordListFragment into fl_fragment under a "明细"
 * title. The activity sets no layout or views of its own and keeps no state beyond the fragment
 * reference.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.BalanceRecordListFragment;

/**
 * 余额明细
 * 
 */
public class BalanceRecordListActivity extends BaseActivity {


	private BalanceRecordListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("明细").create();
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		fragment = new BalanceRecordListFragment();
		// replace rather than add, so the container holds only this fragment even if initData runs
		// again.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
