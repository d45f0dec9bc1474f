/*
 * Loads the user's balance records from API.GetIncomeList in pages of 20, with dividers between
 * rows, relying on BaseRecyclerFragment for paging, refresh and adapter wiring.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.BalanceRecordListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.BalanceRecordList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 余额记录
 */
public class BalanceRecordListFragment extends BaseRecyclerFragment<BalanceRecordList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<BalanceRecordList, BaseViewHolder> initAdapter() {
        return new BalanceRecordListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.GetIncomeList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        // pageindex is the base class's current page, sent as text together with a fixed page size
        // of 20.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<BalanceRecordList> filterResponse(String response) {
        // A response that API.filterJson rejects yields null instead of parsed records.
        return API.filterJson(response) ? API.parseJson(response, BalanceRecordList.class) : null;
    }
}
