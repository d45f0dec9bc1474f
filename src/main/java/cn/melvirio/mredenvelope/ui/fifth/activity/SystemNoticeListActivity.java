/*
 * Hosts the system notice list. The title bar is set here, and initData places a new
 * SystemNoticeListFragment into the fl_fragment container.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.SystemNoticeListFragment;

/**
 * 系统公告列表
 * 
 */
public class SystemNoticeListActivity extends BaseActivity {
	
	private SystemNoticeListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle("系统公告")
				.create();
	}

	@Override
	public void initContent(Bundle bundle) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		fragment = new SystemNoticeListFragment();
		// replace removes any fragment already in fl_fragment before adding this one. commit()
		// applies the change asynchronously, not at once.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

}
