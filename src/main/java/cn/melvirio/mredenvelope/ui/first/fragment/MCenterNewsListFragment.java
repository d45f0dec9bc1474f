/*
 * Shows the latest news as one list fetched with only the user's token map. BaseRecyclerFragment
 * runs the request and fills the rows from filterResponse.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.MCenterNewsListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.MCenterNewsList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 最新资讯列表页
 */

public class MCenterNewsListFragment extends BaseRecyclerFragment<MCenterNewsList> {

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

    /**
     * This adapter is built from dataList alone, with no layout id argument.
     */
    @Override
    public BaseQuickAdapter<MCenterNewsList, BaseViewHolder> initAdapter() {
        // 返回适配器对象 Adapter
        return new MCenterNewsListAdapter(dataList);
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public String setUrl() {
        // 设置访问的接口地址
        return API.GetNewInformationList;
    }

    @Override
    public Map<String, String> setParams() {
        // 设置请求参数
        Map<String, String> params = API.getUserTokenMap();
        // No pageIndex or pageSize is sent, so the request carries only the token parameters.
        return params;
    }

    /**
     * Null when API.filterJson rejects the response, otherwise the parsed MCenterNewsList rows.
     */
    @Override
    public List<MCenterNewsList> filterResponse(String response) {
        // 请求接口成功后，过滤返回数据
        return API.filterJson(response) ? API.parseJson(response, MCenterNewsList.class) : null;
    }

}
