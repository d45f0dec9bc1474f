/*
 * Loads the likes the current user has received as a paged, linear list. The base recycler
 * fragment requests setUrl with the parameters from setParams and turns each response into rows
 * through filterResponse.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.MessagePraiseListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.MessagePraiseList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 消息 - 点赞列表
 */
public class MessagePraiseListFragment extends BaseRecyclerFragment<MessagePraiseList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MessagePraiseList, BaseViewHolder> initAdapter() {
        // Wraps dataList from the base class rather than a list of its own.
        return new MessagePraiseListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.GetGiveTheThumbsList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        // pageindex is the base class's current page, sent as text, with 20 rows per page.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<MessagePraiseList> filterResponse(String result) {
        // A response that fails API.filterJson gives null instead of a list.
        return API.filterJson(result) ? API.parseJson(result, MessagePraiseList.class) : null;
    }
}
