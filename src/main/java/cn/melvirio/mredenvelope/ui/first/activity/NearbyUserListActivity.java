/*
 * Hosts the nearby-people list: the title bar has only a back button, and initData places a new
 * NearbyUserListFragment into fl_fragment. That container must resolve without a layout from this
 * class, since initContent is empty.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.first.fragment.NearbyUserListFragment;

public class NearbyUserListActivity extends BaseActivity {

	private NearbyUserListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle("附近的人").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		fragment = new NearbyUserListFragment();
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

}
