/*
 * Shows red-envelope history in two tabs, grabbed and published, using a ViewPager of
 * RedEnvelopeHistoryFragment pages linked to a TabLayout. The tab indicator is adjusted after
 * layout.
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
import cn.melvirio.mredenvelope.ui.fifth.fragment.RedEnvelopeHistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeHistoryActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> listFragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("红包历史")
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
        listTitle.add("抢到的红包");
        listTitle.add("发布的红包");

        listFragment = new ArrayList<>();
        // Each fragment gets its tab position as its mode, so the order of titles fixes the mode:
        // grabbed is 0 and published is 1. Adding a title automatically creates a fragment with
        // the next index.
        for (int i = 0; i < listTitle.size(); i++) {
            listFragment.add(new RedEnvelopeHistoryFragment(i));// 0:抢到的红包；1:发布的红包
        }
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));

        tabLayout.setupWithViewPager(viewPager);
        // Posted so that the indicator adjustment runs after the tabs created by
        // setupWithViewPager have been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
    }
}
