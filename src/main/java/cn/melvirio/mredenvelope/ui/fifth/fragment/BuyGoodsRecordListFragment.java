/*
 * Shows the user's purchase records from API.GetBuyRecordList, ten per page, for one record type
 * chosen by the host. The constructor stores the type in the fragment arguments and onCreate reads
 * it back. setParams then sends it with every page request.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.BuyGoodsRecordListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.BuyGoodsRecordList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 购买记录
 */
@SuppressLint("ValidFragment")
public class BuyGoodsRecordListFragment extends BaseRecyclerFragment<BuyGoodsRecordList> {

    private int type;// 记录类型

    public BuyGoodsRecordListFragment() {
    }

    /**
     * Writes type into the arguments as well as the field, so the value survives recreation
     * through the empty constructor.
     */
    public BuyGoodsRecordListFragment(int type) {
        super();
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the fragment with the empty constructor, so type comes back from the
        // arguments.
        type = getArguments().getInt("type");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<BuyGoodsRecordList, BaseViewHolder> initAdapter() {
        return new BuyGoodsRecordListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.GetBuyRecordList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        // The record type goes out as text, e.g. type 2 becomes "2".
        params.put("type", type + "");
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<BuyGoodsRecordList> filterResponse(String response) {
        // null is returned when API.filterJson rejects the response.
        return API.filterJson(response) ? API.parseJson(response, BuyGoodsRecordList.class) : null;
    }
}
