/*
 * Shows two tabs of district adverts, each backed by a MyDistrictListFragment created with a mode
 * argument. A ViewPager holds the fragments, and the TabLayout is linked to it so that the titles
 * and pages stay in step.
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
import cn.melvirio.mredenvelope.ui.fifth.fragment.MyDistrictListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyDistrictListActivity extends BaseActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> listFragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的城寨")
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
        // Titles and fragments are matched by list position, so the first title must go with mode
        // 0 and the second with mode 1; a third tab needs an entry in both lists.
        List<String> listTitle = new ArrayList<>();
        listTitle.add("我的当前广告");
        listTitle.add("我的预约广告");
        listFragment = new ArrayList<>();
        listFragment.add(new MyDistrictListFragment(0));// 0:当前广告；1:预约广告
        listFragment.add(new MyDistrictListFragment(1));
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));

        tabLayout.setupWithViewPager(viewPager);
        // The indicator adjustment is posted so that it runs after setupWithViewPager has created
        // the tab views and they have been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
    }
}
