/*
 * Lists nearby users in pages and, on the first page, fills a banner of adverts from the same
 * response. Each response's Data array holds an object with an Advertising array and a UserList
 * array. filterResponse passes the adverts to setNearbyUserBannerList and returns the users as the
 * page's rows. The banner lives in the scroll view built by initScrollView, which stores it in
 * mBanner, and a separate fixed view is supplied as well. NearbyUserPresenter is the presenter
 * handed to the base.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.NearbyUserListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.BannerList;
import cn.melvirio.mredenvelope.bean.NearbyUserList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.presenter.NearbyUserPresenter;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.utils.BannerListImageLoader;
import cn.melvirio.mredenvelope.view.NearbyUserView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;
import java.util.Map;

/**
 * 附近的人列表
 */
public class NearbyUserListFragment extends BaseRecyclerFragment<NearbyUserList> implements NearbyUserView {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<NearbyUserList, BaseViewHolder> initAdapter() {
        return new NearbyUserListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.GetPeopleNearbyList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        // Page number from the base class, with 20 users per page.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<NearbyUserList> filterResponse(String result) {
        if (API.filterJson(result)) {
            // Reads only the first element of Data, which carries both the adverts and the users.
            JSONObject obj = JSON.parseObject(result).getJSONArray("Data").getJSONObject(0);
            // Adverts are read only for page 1, so loading later pages leaves the banner as it is.
            if (pageindex == 1) {
                JSONArray Advertising = obj.getJSONArray("Advertising");
                if (Advertising != null && Advertising.size() > 0) {
                    setNearbyUserBannerList(JSON.parseArray(Advertising.toString(), BannerList.class));
                }
            }
            JSONArray UserList = obj.getJSONArray("UserList");
            // An empty or absent UserList gives null, the same as a rejected response.
            if (UserList != null && UserList.size() > 0) {
                return JSON.parseArray(UserList.toString(), NearbyUserList.class);
            }
        }
        return null;
    }

    /**
     * Assigned in initScrollView and used by setNearbyUserBannerList, so the scroll view must be
     * built before the first page is parsed.
     */
    private Banner mBanner;

    @Override
    public View initScrollView() {
        View view = View.inflate(mActivity, R.layout.fragment_nearby_user_list_scroll, null);
        mBanner = (Banner) view.findViewById(R.id.mBanner);
        return view;
    }

    @Override
    public View initFixedView() {
        return View.inflate(mActivity, R.layout.fragment_nearby_user_list_fixed, null);
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new NearbyUserPresenter();
    }

    @Override
    public void initData() {
        if (pageindex == 1) {
        }
        super.initData();
    }

    @Override
    public void setNearbyUserBannerList(final List<BannerList> banners) {
        // Null or empty lists leave the banner untouched.
        if (banners != null && banners.size() > 0) {
            mBanner.setImages(banners).setImageLoader(new BannerListImageLoader())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Opens the web view with type 14 and the Id of the tapped banner,
                            // looked up by its position in the list captured here.
                            startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 14).putExtra("id", banners.get(position).Id));
                        }
                    }).start();
        }
    }
}
