/*
 * Shows the withdrawal records under a "提现明细" title by placing a WithdrawalRecordListFragment into
 * the fl_fragment container. The screen itself only sets up the title bar and this one fragment.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.WithdrawalRecordListFragment;

/**
 * 提现明细列表
 * 
 */
public class WithdrawalRecordListActivity extends BaseActivity {

	private WithdrawalRecordListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black).setTitle("提现明细").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		fragment = new WithdrawalRecordListFragment();
		// replace instead of add means that running this again swaps out any fragment already in
		// fl_fragment rather than stacking a second one on top.
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();
	}

}
