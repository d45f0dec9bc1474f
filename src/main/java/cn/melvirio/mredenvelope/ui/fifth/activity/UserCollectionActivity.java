/*
 * Shows the user's favourites as three tabs in a ViewPager, each backed by its own list fragment.
 * Tab titles and fragments are matched by index. delCollection hands an un-favourite request to
 * the presenter, and on success only the fragment of the currently visible tab is refreshed.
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
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.presenter.UserCollectionPresenter;
import cn.melvirio.mredenvelope.ui.fifth.fragment.CollectDataListFragment;
import cn.melvirio.mredenvelope.ui.fifth.fragment.CollectShopListFragment;
import cn.melvirio.mredenvelope.view.UserCollectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
public class UserCollectionActivity extends BaseActivity<UserCollectionPresenter>
        implements UserCollectionView {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("收藏")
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

    /**
     * Kept as a field so that delCollectionSuccess can look up a tab's fragment by its pager
     * index.
     */
    private List<Fragment> listFragment;

    @Override
    public void initData() {
        List<String> listTitle = new ArrayList<>();
        listTitle.add("内容");
        listTitle.add("商家");
        listTitle.add("经销商");
        listFragment = new ArrayList<>();
        listFragment.add(new CollectDataListFragment());
        // The same fragment class serves the second and third tabs; argument 0 goes with the "商家"
        // title and 1 with "经销商".
        listFragment.add(new CollectShopListFragment(0));
        listFragment.add(new CollectShopListFragment(1));
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // Posting delays the indicator change until the tab layout has been laid out with the tabs
        // from setupWithViewPager.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 12, 12);
            }
        });
    }

    @Override
    public UserCollectionPresenter initPresenter() {
        return new UserCollectionPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * 取消收藏
     *
     * @param type       收藏类型
     * @param id         收藏的id
     * @param sellerType 店铺类型
     */
    public void delCollection(int type, String id, int sellerType) {
        mPresenter.delCollection(type, id, sellerType);
    }

    @Override
    public void delCollectionSuccess() {
        int item = viewPager.getCurrentItem();
        // This assumes the deletion came from the visible tab. Every entry in listFragment must
        // extend BaseRecyclerFragment, or this cast throws.
        BaseRecyclerFragment fragment = (BaseRecyclerFragment) listFragment.get(item);
        fragment.refresh();
    }

}
