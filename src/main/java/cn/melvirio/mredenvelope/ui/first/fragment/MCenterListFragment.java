/*
 * Builds the member centre screen from one request. The header holds a banner carousel, two link
 * buttons and a two-column video grid, and a four-column grid of labels sits below it.
 * filterResponse takes the first MCenterInfo in the response and pushes its banners and videos
 * into the header, then returns its LabelList as the rows the base class shows. It therefore
 * relies on mBanner and rv_video, which initHeaderView sets when it inflates the header. Banner
 * taps open that banner's Url in a browser, and the two header buttons open a web page or the news
 * list.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.MCenterListAdapter;
import cn.melvirio.mredenvelope.adapter.MCenterVideoListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.BannerList;
import cn.melvirio.mredenvelope.bean.MCenterInfo;
import cn.melvirio.mredenvelope.bean.MCenterList;
import cn.melvirio.mredenvelope.bean.MCenterVideoList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.presenter.MCenterPresenter;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.ui.first.activity.MCenterNewsListActivity;
import cn.melvirio.mredenvelope.utils.BannerListImageLoader;
import cn.melvirio.mredenvelope.view.MCenterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MCenterListFragment extends BaseRecyclerFragment<MCenterList> implements MCenterView, View.OnClickListener {

    /**
     * Header inflated by initHeaderView; kept so that a later call can remove it before adding a
     * new one.
     */
    private View headerView;
    private Banner mBanner;
    private RecyclerView rv_video;
    /**
     * Adapter of the video grid, created for the first non-empty video list and reused afterwards.
     */
    private MCenterVideoListAdapter mAdapter;

    @Override
    public void setRefreshView() {
        refreshView.setBackgroundColor(0xffffffff);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        // 返回 RecyclerView 的 LayoutManager
        return new GridLayoutManager(mActivity, 4);
    }

    @Override
    public BaseQuickAdapter<MCenterList, BaseViewHolder> initAdapter() {
        // 返回适配器对象 Adapter
        return new MCenterListAdapter(0, dataList);
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public String setUrl() {
        // 设置访问的接口地址
        return API.GetMCenterInfo;
    }

    @Override
    public Map<String, String> setParams() {
        // 设置请求参数
        Map<String, String> params = API.getUserTokenMap();
        // Only the token map is sent, with no paging parameters.
        return params;
    }

    @Override
    public List<MCenterList> filterResponse(String response) {
        // 请求接口成功后，过滤返回数据
        if (API.filterJson(response)) {
            List<MCenterInfo> datas = API.parseJson(response, MCenterInfo.class);
            if (datas != null && datas.size() > 0) {
                // Only the first element is used; any further elements are ignored.
                MCenterInfo data = datas.get(0);
                // 设置Banner轮播图数据
                setMCenterBannerList(data.BanList);
                // 设置视频列表数据
                List<MCenterVideoList> list = new ArrayList<>();
                for (int i = 0; i < data.VideoList.size(); i++) {
                    MCenterVideoList video = new MCenterVideoList();
                    video.Name = "";
                    video.Pic = "";
                    // Each video entry becomes an item with an empty name and picture, and its
                    // value is appended to API.IMAGE_URL to form the video address.
                    video.VideoUrl = API.IMAGE_URL + data.VideoList.get(i);
                    list.add(video);
                }
                setMCenterVideoList(list);
                // The labels become the main grid rows, four per line.
                return data.LabelList;
            }
        }
        // Null when the response fails API.filterJson or holds no MCenterInfo; the banner and
        // videos then stay as they were.
        return null;
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<MCenterList, BaseViewHolder> adapter) {
        // Removing the old header first keeps repeated calls from stacking several headers on the
        // adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_m_center_list_header, null);
        headerView.findViewById(R.id.tv_m_center_company).setOnClickListener(this);
        headerView.findViewById(R.id.tv_m_center_news).setOnClickListener(this);
        mBanner = (Banner) headerView.findViewById(R.id.mBanner);
        rv_video = (RecyclerView) headerView.findViewById(R.id.rv_video);
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_m_center_company:
                startActivity(new Intent(mActivity, WebViewActivity.class)
                        .putExtra("type", 4));
                break;
            case R.id.tv_m_center_news:
                startActivity(new Intent(mActivity, MCenterNewsListActivity.class));
                break;
        }
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        // 创建当前界面对应的 Presenter
        return new MCenterPresenter();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setMCenterBannerList(final List<BannerList> banners) {
        // A null or empty banner list leaves the carousel untouched.
        if (banners != null && banners.size() > 0) {
            mBanner.setImages(banners)
                    .setImageLoader(new BannerListImageLoader())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // banners is captured as final, so each tap looks up the clicked
                            // position in the list that was passed in.
                            AtyUtils.openBrowser(mActivity, banners.get(position).Url);
                        }
                    }).start();
        }
    }

    @Override
    public void setMCenterVideoList(List<MCenterVideoList> datas) {
        if (datas != null && datas.size() > 0) {
            // The first call sets the layout, a white divider of height 12 and the adapter; later
            // calls only swap the data, so the divider is added just once.
            if (mAdapter == null) {
                rv_video.setLayoutManager(new GridLayoutManager(mActivity, 2));
                mAdapter = new MCenterVideoListAdapter(0, datas);
                GridItemDecoration2 decor = new GridItemDecoration2(mActivity, mAdapter, true);
                decor.setDecorationHeight(12);
                decor.setDecorationColorRes(R.color.colorWhite);
                rv_video.addItemDecoration(decor);
                rv_video.setAdapter(mAdapter);
            } else {
                mAdapter.setNewData(datas);
            }
        }
    }

}
