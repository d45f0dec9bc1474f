/*
 * Shows a seller's goods verification records as two swipeable tabs. The seller type arrives in
 * the launching intent in initIntent, and initData later passes it to both list fragments.
 * initView must have bound the tab strip and pager before initData wires them together.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.second.fragment.VerifyGoodsRecordListFragment;

import java.util.ArrayList;
import java.util.List;

public class VerifyGoodsRecordActivity extends BaseActivity {

	private TabLayout tabLayout;
	private ViewPager viewPager;

	/**
	 * Read from the "sellerType" extra, defaulting to 0 when absent, and forwarded unchanged to
	 * both tab fragments.
	 */
	private int sellerType;

	@Override
	public void initIntent(Intent intent) {
		sellerType = intent.getIntExtra("sellerType", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("商品验证记录")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_tab_layout);
	}

	@Override
	public void initView() {
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	@Override
	public void initData() {
		// Titles and fragments are paired by index: title 0 labels the fragment built with status
		// 0, and title 1 labels the one built with status 1.
		List<String> listTitle = new ArrayList<>();
		listTitle.add("未验证");
		listTitle.add("已验证");
		List<Fragment> listFragment = new ArrayList<>();
		listFragment.add(new VerifyGoodsRecordListFragment(0, sellerType));
		listFragment.add(new VerifyGoodsRecordListFragment(1, sellerType));
		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
		// Builds one tab per adapter page, taking each label from the adapter's titles, so the
		// adapter has to be set on the pager first.
		tabLayout.setupWithViewPager(viewPager);
		// Deferred with post so the indicator is adjusted on a later UI-thread turn, after
		// setupWithViewPager has added the tabs.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
			}
		});
	}

}
