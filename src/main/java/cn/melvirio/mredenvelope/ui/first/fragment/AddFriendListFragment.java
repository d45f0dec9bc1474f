/*
 * Searches users by name for the add-friend screen, with BaseRecyclerFragment running the request,
 * parsing it and filling the list. refreshByKey stores the search text and then refreshes, so
 * setParams sends the new key as searchName. Before any search the key is the empty string.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.AddFriendListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.FriendList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 添加好友-用户列表页
 */

public class AddFriendListFragment extends BaseRecyclerFragment<FriendList> {

    private String key = "";

    public void refreshByKey(String key) {
        this.key = key;
        // 根据关键词刷新（重新调用接口）
        onRefresh(refreshLayout);
        // Runs after the refresh has been started and closes the keyboard that was used to type
        // the key.
        hideSoftKeyboard();
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        // 返回 RecyclerView 的 LayoutManager
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // 返回 RecyclerView 的分割线 ItemDecoration
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<FriendList, BaseViewHolder> initAdapter() {
        // 返回适配器对象 Adapter
        return new AddFriendListAdapter(0, dataList);
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public String setUrl() {
        // 设置访问的接口地址
        return API.GetUserList;
    }

    @Override
    public Map<String, String> setParams() {
        // 设置请求参数
        Map<String, String> params = API.getUserTokenMap();
        // The field is read on every request, so a refresh after refreshByKey("ab") sends
        // searchName=ab.
        params.put("searchName", key);
        return params;
    }

    /**
     * Returns null when API.filterJson rejects the response, otherwise the parsed FriendList
     * items.
     */
    @Override
    public List<FriendList> filterResponse(String response) {
        // 请求接口成功后，过滤返回数据
        return API.filterJson(response) ? API.parseJson(response, FriendList.class) : null;
    }

}
