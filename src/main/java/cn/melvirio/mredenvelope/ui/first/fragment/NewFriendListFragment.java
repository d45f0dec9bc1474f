/*
 * Loads the new-friend list from GetAddGoodFriendList into a linear list with item dividers. The
 * request is built from the user token map alone and carries no paging fields.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.NewFriendListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.NewFriendList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 新朋友列表
 */
public class NewFriendListFragment extends BaseRecyclerFragment<NewFriendList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<NewFriendList, BaseViewHolder> initAdapter() {
        return new NewFriendListAdapter(0, dataList);
    }

    @Override
    public boolean setRefreshMode() {
        // Overrides the base refresh mode with false; the other list fragments here keep the base
        // default.
        return false;
    }

    @Override
    public String setUrl() {
        return API.GetAddGoodFriendList;
    }

    @Override
    public Map<String, String> setParams() {
        // No pageIndex or pageSize is added, so the request carries no page number or page size.
        Map<String, String> params = API.getUserTokenMap();
        return params;
    }

    @Override
    public List<NewFriendList> filterResponse(String result) {
        // Null when API.filterJson rejects the response.
        return API.filterJson(result) ? API.parseJson(result, NewFriendList.class) : null;
    }
}
