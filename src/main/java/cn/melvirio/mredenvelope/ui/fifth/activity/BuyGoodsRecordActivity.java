/*
 * Shows purchase records in two tabs, "未验证" and "已验证", each a BuyGoodsRecordListFragment inside a
 * ViewPager that is linked to a TabLayout.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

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
import cn.melvirio.mredenvelope.ui.fifth.fragment.BuyGoodsRecordListFragment;

import java.util.ArrayList;
import java.util.List;

public class BuyGoodsRecordActivity extends BaseActivity {
	
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private List<Fragment> listFragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("购买记录").create();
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
		List<String> listTitle = new ArrayList<>();
		listTitle.add("未验证");
		listTitle.add("已验证");
		listFragment = new ArrayList<>();
		// Each fragment gets its tab position, so 0 pairs with "未验证" and 1 with "已验证"; adding a
		// title adds a page.
		for (int i = 0; i < listTitle.size(); i++) {
			listFragment.add(new BuyGoodsRecordListFragment(i));
		}
		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
		tabLayout.setupWithViewPager(viewPager);
		// Posted so the indicator is adjusted only after the tabs added by setupWithViewPager have
		// been laid out.
		tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
	}
}
