/*
 * Shows the adverts of one district, chosen by province, city and county ids. It also reports the
 * district's partner, if any, to the host DistrictPartnerActivity. The first AdvertInfo of each
 * response supplies both the partner details and the advert rows. The ids start as "0" and are set
 * by the four-argument constructor or by refreshByDistrict, which reloads at once.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.PartnerAdListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.AdvertInfo;
import cn.melvirio.mredenvelope.bean.DistrictPartner;
import cn.melvirio.mredenvelope.bean.PartnerAdList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.first.activity.DistrictPartnerActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 合伙人广告列表
 */
@SuppressLint("ValidFragment")
public class PartnerAdListFragment extends BaseRecyclerFragment<PartnerAdList> {

    /**
     * district is only passed back to the activity; the three ids are sent as request parameters.
     */
    private String district, provinceId = "0", cityId = "0", countyId = "0";

    /**
     * Android recreates fragments through this no-argument constructor, which leaves district null
     * and all three ids at "0". The lint suppression above covers the other constructor.
     */
    public PartnerAdListFragment() {
    }

    public PartnerAdListFragment(String district, String provinceId, String cityId, String countyId) {
        this.district = district;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countyId = countyId;
    }

    public void refreshByDistrict(String district, String provinceId, String cityId, String countyId) {
        this.district = district;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countyId = countyId;
        // Refreshing after the fields change makes setParams send the new ids.
        onRefresh(refreshLayout);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<PartnerAdList, BaseViewHolder> initAdapter() {
        return new PartnerAdListAdapter(0, dataList);
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public String setUrl() {
        return API.GetAdvertInfo;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("countyId", countyId);
        return params;
    }

    @Override
    public List<PartnerAdList> filterResponse(String result) {
        if (API.filterJson(result)) {
            List<AdvertInfo> datas = API.parseJson(result, AdvertInfo.class);
            if (datas != null && datas.size() > 0) {
                AdvertInfo data = datas.get(0);
                // Stays null when the district has no partner, and null is still passed to the
                // activity.
                DistrictPartner partner = null;
                if (data.IsHavePartner) {
                    partner = new DistrictPartner();
                    partner.nick_name = data.UserName;
                    partner.avatar = data.HeadImg;
                    partner.amount = data.MoneyIncome;
                    partner.sex = data.Sex;
                    partner.days = data.Days;
                }
                ((DistrictPartnerActivity) getActivity()).setDistrictPartner(district, partner);
                return data.AdverList;
            }
        }
        return null;
    }
}
