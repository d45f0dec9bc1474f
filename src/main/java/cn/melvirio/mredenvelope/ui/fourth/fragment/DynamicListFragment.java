/*
 * Shows one page of found red-envelope posts, either the general feed or the followed feed
 * depending on type. The paging, request and adapter plumbing come from BaseRecyclerFragment, and
 * this class only supplies the URL, the query parameters, the parsing and the adapter. Otto events
 * then change the loaded rows in place, without a new request, or trigger a full refresh.
 */
package cn.melvirio.mredenvelope.ui.fourth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.melvirio.mredenvelope.adapter.DynamicListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.RedEnvelopeList;
import cn.melvirio.mredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class DynamicListFragment extends BaseRecyclerFragment<RedEnvelopeList> {

    /**
     * Sent as the "type" request parameter; restored from the arguments in onCreate.
     */
    private int type;

    public DynamicListFragment() {

    }

    /**
     * Stores type both in the field and in the arguments Bundle, so a copy recreated through the
     * empty constructor gets the same value.
     */
    public DynamicListFragment(int type) {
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
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<RedEnvelopeList, BaseViewHolder> initAdapter() {
        return new DynamicListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.GetFindList;
    }

    @Override
    public Map<String, String> setParams() {
        // The token map from API is extended in place with paging fields; pageindex comes from the
        // base class and the page size is fixed at 10.
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        params.put("type", type + "");// 0为动态，1为关注动态
        return params;
    }

    @Override
    public List<RedEnvelopeList> filterResponse(String response) {
        // A response rejected by API.filterJson yields null rather than an empty list.
        if (API.filterJson(response)) {
            return API.parseJson(response, RedEnvelopeList.class);
        }
        return null;
    }

    @Subscribe
    public void updateRedEnvelopeEvent(RedEnvelopeEvent event) {
        // Type 1 reloads the whole list; types 2 and 3, and anything below 1, are ignored, and
        // types above 3 patch one loaded item.
        if (event.type == 1) {
            refresh();// 刷新列表
        } else if (event.type > 3) {
            if (dataList != null && dataList.size() > 0) {
                RedEnvelopeList data = null;
                for (int i = 0; i < dataList.size(); i++) {
                    // The post is found by matching its Id to event.id; TextUtils.equals also
                    // treats two nulls as equal. Example: event type 4 on a post with GoodCount 3
                    // sets IsGood and makes it 4.
                    if (TextUtils.equals(dataList.get(i).Id, event.id)) {
                        data = dataList.get(i);
                        break;
                    }
                }
                if (data != null) {
                    switch (event.type) {
                        case 4: // 点赞
                            data.IsGood = true;
                            data.GoodCount += 1;
                            break;
                        case 5: // 取消点赞
                            data.IsGood = false;
                            data.GoodCount -= 1;
                            break;
                        case 6: // 评论
                            data.CommentCount += 1;
                            break;
                        case 7: // 删除评论
                            data.CommentCount -= 1;
                            break;
                    }
                }
                // The adapter is re-fed the same list even when no item matched or the type is
                // above 7.
                adapter.setNewData(dataList);
            }
        }
    }

}
