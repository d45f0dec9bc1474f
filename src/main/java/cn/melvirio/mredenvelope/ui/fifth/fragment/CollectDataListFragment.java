/*
 * Shows the red envelopes the user has collected, fetched from API.GetMyCollectionList with
 * collection type "0", 20 per page, together with the device position held in MyApplication. A tap
 * opens RedEnvelopeDetailsActivity for the row's Id. A long press asks for confirmation and then
 * hands the removal to the host UserCollectionActivity. A RedEnvelopeEvent on the Otto bus reloads
 * the list.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.mredenvelope.adapter.CollectDataListAdappter;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.CollectDataList;
import cn.melvirio.mredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserCollectionActivity;
import cn.melvirio.mredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 红包收藏列表
 */
public class CollectDataListFragment extends BaseRecyclerFragment<CollectDataList> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<CollectDataList, BaseViewHolder> initAdapter() {
        CollectDataListAdappter mAdapter = new CollectDataListAdappter(0, dataList);
        // This fragment handles both taps and long presses on rows.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.GetMyCollectionList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        // Latitude and longitude are read at each request, so every page uses whatever position
        // MyApplication holds at that moment.
        params.put("latitude", MyApplication.latitude + "");
        params.put("longitude", MyApplication.longitude + "");
        params.put("type", "0");// 收藏类型：红包
        return params;
    }

    @Override
    public List<CollectDataList> filterResponse(String response) {
        return API.filterJson(response) ? API.parseJson(response, CollectDataList.class) : null;
    }

    /**
     * Any RedEnvelopeEvent posted on the Otto bus reloads the list, whatever its content.
     */
    @Subscribe
    public void updateRedEnvelopeEvent(RedEnvelopeEvent event) {
        refresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final CollectDataList data = dataList.get(position);
        // The details screen receives only the collected item's Id under the "id" key.
        startActivity(new Intent(mActivity, RedEnvelopeDetailsActivity.class).putExtra("id", data.Id));
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        final CollectDataList data = dataList.get(position);
        // Removal is delegated to the host, so the cast requires this fragment to sit inside
        // UserCollectionActivity; the first and last arguments are 0 here, where the shop list
        // passes 1 and its shifted seller type.
        new DefaultHintDialog(mActivity).showHintDialog2("确定删除该收藏？", new ConfirmHintDialogListener() {

            @Override
            public void clickConfirmButton() {
                ((UserCollectionActivity) getActivity()).delCollection(0, data.Id, 0);
            }
        });
        // Returning true consumes the long press, so a tap is not also delivered.
        return true;
    }
}
