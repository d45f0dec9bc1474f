/*
 * Lists the groups the user belongs to, 20 per page, through BaseRecyclerFragment's request cycle
 * of setUrl, setParams and filterResponse. The fragment registers itself as the adapter's click
 * listener, and tapping a row opens GroupDetailsActivity for that group's ID.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.mredenvelope.adapter.GroupListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.GroupList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.first.activity.GroupDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 群组列表页
 */

public class GroupListFragment extends BaseRecyclerFragment<GroupList> implements BaseQuickAdapter.OnItemClickListener {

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
    public BaseQuickAdapter<GroupList, BaseViewHolder> initAdapter() {
        // 返回适配器对象 Adapter
        GroupListAdapter mAdapter = new GroupListAdapter(0, dataList);
        // Routes row taps to onItemClick below.
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        // 设置访问的接口地址
        return API.GetMyGroupChatList;
    }

    @Override
    public Map<String, String> setParams() {
        // 设置请求参数
        Map<String, String> params = API.getUserTokenMap();
        // pageindex is kept by the base class, and concatenation turns it into the string the map
        // needs; the page size is fixed at 20.
        params.put("pageIndex", "" + pageindex);
        params.put("pageSize", "20");
        return params;
    }

    /**
     * Returns null when API.filterJson rejects the response, otherwise the parsed GroupList rows.
     */
    @Override
    public List<GroupList> filterResponse(String response) {
        // 请求接口成功后，过滤返回数据
        return API.filterJson(response) ? API.parseJson(response, GroupList.class) : null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes dataList, the same list the adapter was built on.
        GroupList data = dataList.get(position);
        // 点击条目打开群详情
        startActivity(new Intent(mActivity, GroupDetailsActivity.class).putExtra("id", data.ID));
    }

}
