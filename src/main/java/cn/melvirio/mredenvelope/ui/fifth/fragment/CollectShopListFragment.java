/*
 * Shows the shops the user has collected for one seller type, fetched from API.GetMyCollectionList
 * 20 per page with the device position from MyApplication. The seller type is kept in the fragment
 * arguments and shifted by one to form the collection type, which also goes to the host's
 * delCollection on removal. A tap opens ShopDetailsActivity with the seller type and shop Id. A
 * long press confirms and then delegates removal to UserCollectionActivity. Any ShopEvent on the
 * Otto bus reloads the list.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.mredenvelope.adapter.CollectShopListAdapter;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.CollectShopList;
import cn.melvirio.mredenvelope.event.ShopEvent;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserCollectionActivity;
import cn.melvirio.mredenvelope.ui.second.activity.ShopDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 店铺收藏列表
 */
@SuppressLint("ValidFragment")
public class CollectShopListFragment extends BaseRecyclerFragment<CollectShopList> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Restored from the arguments in onCreate; used unshifted for the details screen and plus one
     * for collection requests.
     */
    private int sellerType;// 商户类型

    public CollectShopListFragment() {
    }

    /**
     * Saving sellerType in the arguments lets onCreate restore it when the system recreates the
     * fragment.
     */
    public CollectShopListFragment(int sellerType) {
        super();
        this.sellerType = sellerType;
        Bundle args = new Bundle();
        args.putInt("sellerType", sellerType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the fragment with the empty constructor, so sellerType comes back
        // from the arguments.
        sellerType = getArguments().getInt("sellerType");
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
    public BaseQuickAdapter<CollectShopList, BaseViewHolder> initAdapter() {
        CollectShopListAdapter mAdapter = new CollectShopListAdapter(0, dataList);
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
        params.put("latitude", MyApplication.latitude + "");
        params.put("longitude", MyApplication.longitude + "");
        // The collection type is sellerType + 1: sellerType 0 sends "1" and sellerType 1 sends
        // "2", while the red envelope list uses "0".
        params.put("type", (sellerType + 1) + "");// 收藏类型：店铺
        return params;
    }

    @Override
    public List<CollectShopList> filterResponse(String response) {
        return API.filterJson(response) ? API.parseJson(response, CollectShopList.class) : null;
    }

    /**
     * Any ShopEvent reloads the list regardless of its content.
     */
    @Subscribe
    public void updateShopEvent(ShopEvent event) {
        refresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final CollectShopList data = dataList.get(position);
        // The raw sellerType, not the shifted collection type, is passed on together with the shop
        // Id.
        startActivity(new Intent(mActivity, ShopDetailsActivity.class)
                .putExtra("sellerType", sellerType)
                .putExtra("id", data.Id));
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        final CollectShopList data = dataList.get(position);
        // After confirmation removal is delegated to the host, so this fragment must live inside
        // UserCollectionActivity; it passes the same sellerType + 1 used in setParams, e.g. 1 for
        // sellerType 0.
        new DefaultHintDialog(mActivity).showHintDialog2("确定删除该收藏？", new ConfirmHintDialogListener() {

            @Override
            public void clickConfirmButton() {
                ((UserCollectionActivity) getActivity()).delCollection(1, data.Id, sellerType + 1);
            }
        });
        // true consumes the long press, so no tap follows it.
        return true;
    }
}
