/*
 * Loads system messages for the current user as a paged, linear list on a light gray background.
 * The base recycler fragment fetches setUrl with the parameters from setParams and maps each
 * response through filterResponse.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.MessageSystemListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.MessageSystemList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 消息 - 系统消息
 */
public class MessageSystemListFragment extends BaseRecyclerFragment<MessageSystemList> {

    @Override
    public void setRefreshView() {
        // Sets the gray directly on the RecyclerView when the base class calls this refresh-view
        // hook.
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MessageSystemList, BaseViewHolder> initAdapter() {
        // The adapter wraps the base class's dataList.
        return new MessageSystemListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.GetSystemMessageList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        // Pages hold 10 messages here, half the size used by the comment and like lists.
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<MessageSystemList> filterResponse(String result) {
        // Null when API.filterJson rejects the response.
        return API.filterJson(result) ? API.parseJson(result, MessageSystemList.class) : null;
    }
}
