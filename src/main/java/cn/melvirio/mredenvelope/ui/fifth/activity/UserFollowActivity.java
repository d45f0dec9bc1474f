/*
 * Shows two follow lists as tabs, "following" and "followers", each a UserFollowListFragment built
 * with its tab index. The screen opens on the tab given by the "index" intent extra. Follow
 * changes go through addFollow to the presenter, and addFollowSuccess refreshes the page currently
 * on screen.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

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
import cn.melvirio.mredenvelope.presenter.UserFollowPresenter;
import cn.melvirio.mredenvelope.ui.fifth.fragment.UserFollowListFragment;
import cn.melvirio.mredenvelope.view.UserFollowView;

import java.util.ArrayList;
import java.util.List;

public class UserFollowActivity extends BaseActivity<UserFollowPresenter> implements UserFollowView {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> listFragment;
    private int index;

    @Override
    public void initIntent(Intent data) {
        // 0 opens the following tab and 1 the followers tab; a missing extra means 0.
        index = data.getIntExtra("index", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("关注")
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
        listTitle.add("我关注的");
        listTitle.add("关注我的");

        listFragment = new ArrayList<>();
        for (int i = 0; i < listTitle.size(); i++) {
            // Every entry is a UserFollowListFragment, which the cast in addFollowSuccess depends
            // on.
            listFragment.add(new UserFollowListFragment(i));
        }
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
                // The start tab is selected inside the posted Runnable, after setupWithViewPager
                // has linked the tabs and the pager.
                viewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    public UserFollowPresenter initPresenter() {
        return new UserFollowPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Passes the target id and follow flag straight to the presenter; this method changes no views
     * itself.
     */
    public void addFollow(String vipId, boolean isFollow) {
        mPresenter.addFollow(vipId, isFollow);
    }

    @Override
    public void addFollowSuccess(String vipId, boolean isFollow) {
        // 刷新列表
        ((UserFollowListFragment) listFragment.get(viewPager.getCurrentItem())).refresh();
    }
}
