/*
 * Shows the user's coupons as three swipeable tabs: unused, used and expired. Each page is a
 * CouponListFragment built with its tab index. initView must run before initData, because initData
 * wires the adapter into the views that initView looks up.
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
import cn.melvirio.mredenvelope.ui.fifth.fragment.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserCouponActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> listFragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("代金券")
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
        List<String> listTitle = new ArrayList<>();
        listTitle.add("未使用");
        listTitle.add("已使用");
        listTitle.add("已过期");

        // Fragment i pairs with title i in ZmPagerAdapter, so index 0 is unused, 1 is used and 2
        // is expired; adding a title adds a page.
        listFragment = new ArrayList<>();
        for (int i = 0; i < listTitle.size(); i++) {
            listFragment.add(new CouponListFragment(i));
        }
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // The indicator width is set in a posted Runnable, so it runs after setupWithViewPager has
        // created the tabs rather than during this call.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 24, 24);
            }
        });
    }

}
