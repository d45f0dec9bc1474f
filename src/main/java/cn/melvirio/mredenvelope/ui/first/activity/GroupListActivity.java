/*
 * Shows the user's groups by placing a new GroupListFragment into fl_fragment in initData, under a
 * 群聊 title bar with a back image. It extends BaseActivity without a presenter type argument.
 * initContent and initView add nothing.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.first.fragment.GroupListFragment;

public class GroupListActivity extends BaseActivity {

	private GroupListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("群聊")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {}

	@Override
	public void initView() {}

	@Override
	public void initData() {
		// Replace swaps out whatever fl_fragment held, so repeated initData calls never stack
		// fragments.
		fragment = new GroupListFragment();
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
