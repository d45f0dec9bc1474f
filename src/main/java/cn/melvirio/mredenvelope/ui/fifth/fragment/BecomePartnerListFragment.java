/*
 * Lists partners from API.GetPartnerList, ten per page, filtered by a province, city and district
 * id that the host sets at construction or changes later. refreshByRegion stores a new region and
 * reloads. setParams sends the current ids with every page request, so the region and the page
 * index always go out together.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.BecomePartnerListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.BecomePartnerList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 成为合伙人
 */
@SuppressLint("ValidFragment")
public class BecomePartnerListFragment extends BaseRecyclerFragment<BecomePartnerList> {

    /**
     * "0" is the default for all three ids and is sent as is when no region was chosen.
     */
    public String province = "0";// 省id
    public String city = "0";// 市id
    public String district = "0";// 区县id

    public BecomePartnerListFragment() {
    }

    public BecomePartnerListFragment(String province, String city, String district) {
        super();
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public void refreshByRegion(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
        // Reloads through onRefresh so that setParams picks up the new ids on the next request.
        onRefresh(refreshLayout);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<BecomePartnerList, BaseViewHolder> initAdapter() {
        return new BecomePartnerListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.GetPartnerList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        // The fields map to provinceId, cityId and countyId, so district goes out under the
        // countyId key.
        params.put("provinceId", province);
        params.put("cityId", city);
        params.put("countyId", district);
        return params;
    }

    @Override
    public List<BecomePartnerList> filterResponse(String response) {
        // null is returned when API.filterJson rejects the response.
        return API.filterJson(response) ? API.parseJson(response, BecomePartnerList.class) : null;
    }
}
