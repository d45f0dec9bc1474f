/*
 * Hosts AddressListFragment in fl_fragment under a "收货地址" title, passing on the isReturn flag read
 * from the intent, which defaults to false. initContent sets no layout, so fl_fragment is looked
 * up in whatever layout the base activity provides.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.AddressListFragment;

/**
 * 收货地址列表
 * 
 */
public class AddressListActivity extends BaseActivity {

	private boolean isReturn;// 是否需要返回数据

	private AddressListFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		isReturn = intent.getBooleanExtra("isReturn", false);
	}
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("收货地址").create();
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// The flag is handed to the fragment's constructor; replace swaps out anything already in
		// the container instead of stacking another fragment on it.
		fragment = new AddressListFragment(isReturn);
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
