/*
 * Builds a discovery screen with a title bar at the top and two swipeable tabs. Tab index 0 and
 * index 1 each hold a DynamicListFragment built with that index as its type. The title bar's back
 * icon opens MessageActivity2, and its image shows the isUnread flag of the hosting MainActivity.
 * notifyData refreshes that image when the fragment is set up and again on each UnReadMessage
 * event. initData uses viewPager and tabLayout, which initView assigns, so initView must run
 * first.
 */
package cn.melvirio.mredenvelope.ui.fourth;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.MainActivity;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseFragment;
import cn.melvirio.mredenvelope.bean.UnReadMessage;
import cn.melvirio.mredenvelope.ui.first.activity.MessageActivity2;
import cn.melvirio.mredenvelope.ui.fourth.fragment.DynamicListFragment;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FourthFragment extends BaseFragment {

    private FrameLayout fl_top;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> listFragment;
    private ImageView iv_message;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fourth, null);
    }

    @Override
    public void initView(View view) {
        fl_top = (FrameLayout) view.findViewById(R.id.fl_top);
        DefaultTitlebar titlebar = new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.ic_menu_msg_black_normal)
                .setTitle("发现")
                .setBackListener(new BaseTitlebar.OnClickBackListener() {
                    @Override
                    public void onClickBack(View view) {
                        // 跳转消息页面
                        startActivity(new Intent(mActivity, MessageActivity2.class));
                    }
                })
                .create();
        // The title bar's back icon doubles as the message button, so it is kept to be re-tinted
        // later; notifyData runs right away so the first image already reflects the unread state.
        iv_message = titlebar.iv_back;
        notifyData();
        fl_top.addView(titlebar);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // The indicator height is given as 1 dp and converted to pixels for the current screen
        // density.
        tabLayout.setSelectedTabIndicatorHeight(AtyUtils.dip2px(mActivity, 1));
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        List<String> listTitle = new ArrayList<String>();
        listTitle.add("动态");// 0
        listTitle.add("关注动态");// 1
        listFragment = new ArrayList<>();
        // Each loop index is both the tab position and the list type, so it must stay aligned with
        // the order of listTitle above.
        for (int i = 0; i < 2; i++) {
            listFragment.add(new DynamicListFragment(i));
        }
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // The indicator is resized inside post, so it runs on a later main-thread pass, after
        // setupWithViewPager has turned the titles into tab views.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
    }

    /**
     * Otto calls this on each posted UnReadMessage while this fragment is registered on the bus.
     */
    @Subscribe
    public void updateUnReadMessage(UnReadMessage event) {
        notifyData();
    }

    @Override
    public void notifyData() {
        // iv_message is null until initView has built the title bar, so calls made before that
        // change nothing.
        if (iv_message != null) {
            boolean isUnread = ((MainActivity)getActivity()).isUnread;
            iv_message.setImageResource(isUnread ? R.drawable.ic_menu_msg_black_selected : R.drawable.ic_menu_msg_black_normal);
        }
    }
}
