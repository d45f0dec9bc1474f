/*
 * Shows the current user's system messages as a divided vertical list. Pages are fetched from
 * API.GetSystemMessageList using the user token map plus paging parameters, and any response that
 * API.filterJson rejects yields no list.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.SystemNoticeListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.SystemNoticeList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class SystemNoticeListFragment extends BaseRecyclerFragment<SystemNoticeList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<SystemNoticeList, BaseViewHolder> initAdapter() {
        return new SystemNoticeListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.GetSystemMessageList;
    }

    @Override
    public Map<String, String> setParams() {
        // Only paging is added to the token map: the base fragment's pageindex and a fixed page
        // size of 20.
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<SystemNoticeList> filterResponse(String json) {
        // A response rejected by API.filterJson produces null rather than an empty list.
        return API.filterJson(json) ? API.parseJson(json, SystemNoticeList.class) : null;
    }
}
