/*
 * Shows one of two follower lists as a divided vertical list in pages of 20. Type 1 reads from
 * API.GetParentFansList, and any other value reads from API.GetGrandFansList.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.UserFansListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.UserFansList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class UserFansListFragment extends BaseRecyclerFragment<UserFansList> {

    /**
     * Only used to pick the endpoint in setUrl. Only the int constructor sets it, so a fragment
     * made with the empty constructor keeps 0 and therefore reads GetGrandFansList.
     */
    private int type;

    public UserFansListFragment() {
    }

    public UserFansListFragment(int type) {
        this.type = type;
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
    public BaseQuickAdapter<UserFansList, BaseViewHolder> initAdapter() {
        return new UserFansListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return type == 1 ? API.GetParentFansList
                : API.GetGrandFansList;
    }

    @Override
    public Map<String, String> setParams() {
        // The type does not reach the request parameters, which are only the token map plus
        // pageindex and a page size of 20.
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<UserFansList> filterResponse(String json) {
        return API.filterJson(json) ? API.parseJson(json, UserFansList.class) : null;
    }
}
