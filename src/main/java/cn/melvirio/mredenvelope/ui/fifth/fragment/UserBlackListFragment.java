/*
 * Lists the blocked users from API.GetBlackList in pages of 20 and lets the user unblock one. A
 * tap reported by the adapter opens a confirmation dialog. On confirm, the hosting
 * UserBlackListActivity's removeBlack is called. removeBlackSuccess drops one row from the local
 * list without asking the server again.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.adapter.UserBlackListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.UserBlackList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserBlackListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class UserBlackListFragment extends BaseRecyclerFragment<UserBlackList> implements OnCallbackListener {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserBlackList, BaseViewHolder> initAdapter() {
        UserBlackListAdapter mAdapter = new UserBlackListAdapter(0, dataList);
        mAdapter.setOnCallbackListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.GetBlackList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<UserBlackList> filterResponse(String json) {
        return API.filterJson(json) ? API.parseJson(json, UserBlackList.class) : null;
    }

    @Override
    public void onCallback(final int type, Object... obj) {
        // The adapter supplies the row as the first extra argument. Both type and data are final
        // so that the dialog's anonymous listener can read them.
        final UserBlackList data = (UserBlackList) obj[0];
        DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
        // Nothing is sent until the user confirms. The callback's type and the row's Id are then
        // passed unchanged to removeBlack. The cast throws ClassCastException if the fragment is
        // not hosted by UserBlackListActivity.
        hintDialog.showHintDialog2("确定将该用户移除黑名单？", new ConfirmHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                ((UserBlackListActivity) getActivity()).removeBlack(type, data.Id);
            }
        });
    }

    /**
     * Removes the row locally instead of reloading the list, then setNewData redraws it. position
     * must be a valid index into dataList; for example, 3 on a two-row list throws
     * IndexOutOfBoundsException.
     */
    public void removeBlackSuccess(int position) {
        dataList.remove(position);
        adapter.setNewData(dataList);
    }
}
