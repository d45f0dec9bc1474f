/*
 * Shows a follow list from API.GetFollowList in pages of 20, with type sent to the server and kept
 * in the fragment arguments so it survives recreation. The adapter, which also receives type,
 * reports taps to onCallback. onCallback picks the user id from the row according to type and asks
 * the hosting UserFollowActivity to call addFollow. An Otto UserEvent of type 2 or 3 reloads the
 * list.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.adapter.UserFollowListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.UserFollowList;
import cn.melvirio.mredenvelope.event.UserEvent;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserFollowActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because of the constructor that takes a type. The no-argument
 * constructor leaves type at 0 until onCreate reads it from the arguments.
 */
@SuppressLint("ValidFragment")
public class UserFollowListFragment extends BaseRecyclerFragment<UserFollowList> implements OnCallbackListener {

    /**
     * Sent as the "type" request parameter and copied into the adapter. It also decides which row
     * field a tap uses: 0 uses FollowUserId and 1 uses UserId.
     */
    private int type;

    public UserFollowListFragment() {
    }

    /**
     * Also stores type in the arguments Bundle so that onCreate can restore it after the system
     * recreates the fragment with the empty constructor.
     */
    public UserFollowListFragment(int type) {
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
    public BaseQuickAdapter<UserFollowList, BaseViewHolder> initAdapter() {
        UserFollowListAdapter mAdapter = new UserFollowListAdapter(0, dataList, type);
        mAdapter.setOnCallbackListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.GetFollowList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        // Sent as a string; for example, type 1 is sent as "1".
        params.put("type", type + "");
        return params;
    }

    @Override
    public List<UserFollowList> filterResponse(String json) {
        return API.filterJson(json) ? API.parseJson(json, UserFollowList.class) : null;
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // The extras arrive as the row position first and the row second.
        int position = (int) obj[0];
        UserFollowList data = (UserFollowList) obj[1];
        String id = "";
        // Inside this method the parameter type hides the field, so this.type chooses the id field
        // while the flag passed to addFollow comes from the callback's type. For a field value
        // other than 0 or 1, id stays the empty string.
        if (this.type == 0) {
            id = data.FollowUserId;
        } else if (this.type == 1) {
            id = data.UserId;
        }
        ((UserFollowActivity) getActivity()).addFollow(id, type == 1);
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Only UserEvent types 2 and 3 reload the list; every other event type is ignored.
        if (event.type == 2 || event.type == 3) {
            refresh();
        }
    }
}
