/*
 * Loads the comments the current user has received as a paged, linear list. It uses the same
 * request and parsing shape as the likes and system lists, with a different endpoint.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.MessageTalkListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.MessageTalkList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 消息 - 评论列表
 */
public class MessageTalkListFragment extends BaseRecyclerFragment<MessageTalkList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MessageTalkList, BaseViewHolder> initAdapter() {
        // Wraps dataList from the base class.
        return new MessageTalkListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.GetReceivedCommentList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        // Sends the base class's current page number with 20 comments per page.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<MessageTalkList> filterResponse(String result) {
        // Returns null instead of a list when API.filterJson rejects the response.
        return API.filterJson(result) ? API.parseJson(result, MessageTalkList.class) : null;
    }
}
