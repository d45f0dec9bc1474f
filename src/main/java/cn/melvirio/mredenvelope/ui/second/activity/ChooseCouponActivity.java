/*
 * Hosts a CouponListFragment built for the item id from the intent's "goods_id" extra and placed
 * in fl_fragment. BuyGoodsActivity opens this page with request code 11 and reads coupon_id and
 * coupon_price from its result.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.CouponListFragment;

/**
 * 选择代金券页面
 *
 */
public class ChooseCouponActivity extends BaseActivity {

	private CouponListFragment fragment;
	
	private String goods_id;
	
	@Override
	public void initIntent(Intent intent) {
		goods_id = intent.getStringExtra("goods_id");
		// Without an item id there are no coupons to list, so the page closes.
		if (TextUtils.isEmpty(goods_id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("选择代金券").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// Built here rather than in initView because it needs goods_id from initIntent.
		fragment = new CouponListFragment(0, goods_id);
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

}
