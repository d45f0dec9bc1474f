/*
 * Shows a paged list of goods verification records by filling in the hooks of
 * BaseRecyclerFragment: a vertical linear layout, an adapter over the base class's dataList, the
 * endpoint, the request parameters and a response parser. type and sellerType filter the query;
 * they are kept both in fields and in the arguments bundle so they survive recreation. Each
 * request carries the base class's current pageindex with a fixed page size of 10.
 */
package cn.melvirio.mredenvelope.ui.second.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.VerifyGoodsRecordListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.VerifyGoodsRecordList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Silences the lint check that flags the two-argument constructor; the arguments bundle written
 * there is what actually restores the values.
 */
@SuppressLint("ValidFragment")
public class VerifyGoodsRecordListFragment extends BaseRecyclerFragment<VerifyGoodsRecordList> {

    private int type, sellerType;

    public VerifyGoodsRecordListFragment() {
        super();
    }

    /**
     * Writes both filters into the arguments as well as the fields, because onCreate overwrites
     * the fields from that bundle.
     */
    public VerifyGoodsRecordListFragment(int type, int sellerType) {
        super();
        this.type = type;
        this.sellerType = sellerType;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("sellerType", sellerType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the fragment with the empty constructor, so type and sellerType come
        // back from the arguments.
        type = getArguments().getInt("type");
        sellerType = getArguments().getInt("sellerType");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<VerifyGoodsRecordList, BaseViewHolder> initAdapter() {
        // The adapter is handed the base class's dataList, which the adapter displays.
        return new VerifyGoodsRecordListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
//        商家查看商业券兑换列表
        return API.GetGoodsValidateList;
    }

    @Override
    public Map<String, String> setParams() {
        // Adds the filters and paging to the token map as strings, e.g. type 1 and pageindex 2
        // give "1" and "2".
        Map<String, String> map = API.getUserTokenMap();
        map.put("type", "" + type);
        map.put("pageIndex", "" + pageindex);
        map.put("pageSize", "10");
        map.put("sellerType", "" + sellerType);
        return map;
    }

    @Override
    public List<VerifyGoodsRecordList> filterResponse(String response) {
        // Returns null instead of a list when API.filterJson rejects the response.
        return API.filterJson(response) ? API.parseJson(response, VerifyGoodsRecordList.class) : null;
    }

}
