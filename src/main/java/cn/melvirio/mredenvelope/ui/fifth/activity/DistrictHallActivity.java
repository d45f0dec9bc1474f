/*
 * Hosts a DistrictHallListFragment in R.id.fl_fragment; the class sets no content view or title
 * bar of its own.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.DistrictHallListFragment;

public class DistrictHallActivity extends BaseActivity {
	
	private DistrictHallListFragment fragment;

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		fragment = new DistrictHallListFragment();
		// Using replace keeps at most one fragment in the container.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
