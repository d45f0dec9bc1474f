/*
 * Lists audit requests in four tabs, titled for dealers when sellerType is 1 and for merchants
 * otherwise. initIntent reads sellerType, and the title bar and every tab fragment depend on it.
 * initData asks the presenter for the audit rules and builds the ViewPager tabs. The presenter
 * answers through setShopAuditRules, which fills the notice text. The detail and agree/refuse
 * callbacks of the shared view interface do nothing on this screen.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.DictionayList;
import cn.melvirio.mredenvelope.bean.ShopAuditDetails;
import cn.melvirio.mredenvelope.presenter.ShopAuditPresenter;
import cn.melvirio.mredenvelope.ui.fifth.fragment.ShopAuditListFragment;
import cn.melvirio.mredenvelope.view.ShopAuditView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家审核,经销商审核
 * 
 */
public class ShopAuditActivity extends BaseActivity<ShopAuditPresenter> implements
		ShopAuditView {

	private List<Fragment> listFragment;// fragment集合
	private TextView tv_notice_lamp;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	
	private int sellerType;

	@Override
	public void initIntent(Intent intent) {
		// A missing extra gives 0, which selects the merchant title.
		sellerType = intent.getIntExtra("sellerType", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// The title depends on initIntent having set sellerType before the title bar is built.
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(sellerType == 1 ? "经销商审核" : "商家审核")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_shop_audit);
	}

	@Override
	public void initView() {
		tv_notice_lamp = (TextView) findViewById(R.id.tv_notice_lamp);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	@Override
	public void initData() {
		mPresenter.getShopAuditRules();
		
		List<String> listTitle = new ArrayList<String>();
		listTitle.add("未审核");
		listTitle.add("已审核");
		listTitle.add("已转交平台");
		listTitle.add("已拒绝");
		
		listFragment = new ArrayList<Fragment>();
		// Titles and status codes are matched by list index. The titles run unreviewed, reviewed,
		// forwarded to platform, refused, while the codes run 1, 2, 4, 3, so the third tab gets 4
		// and the fourth gets 3.
		listFragment.add(new ShopAuditListFragment(1, sellerType));
		listFragment.add(new ShopAuditListFragment(2, sellerType));
		listFragment.add(new ShopAuditListFragment(4, sellerType));
		listFragment.add(new ShopAuditListFragment(3, sellerType));

		ZmPagerAdapter adapter = new ZmPagerAdapter(mFragmentManager, listFragment, listTitle);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		// The indicator width change is posted, so it runs after the current setup pass, once
		// setupWithViewPager has created the tabs.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				AtyUtils.setTabLayoutIndicator(tabLayout, 12, 12);
			}
		});
	}

	@Override
	public ShopAuditPresenter initPresenter() {
		return new ShopAuditPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void setShopAuditRules(String rules) {
		// The null check covers a rules result that arrives before initView has bound the view.
		if (tv_notice_lamp != null) {
			tv_notice_lamp.setText(rules);
			tv_notice_lamp.setSelected(true);
		}
	}

	@Override
	public void setShopAuditDetails(ShopAuditDetails data) {

	}

	@Override
	public void agreeShopAuditSuccess() {

	}

	@Override
	public void refuseShopAuditSuccess() {

	}

	@Override
	public void setReasonList(List<DictionayList> datas, List<String> list) {

	}
}
