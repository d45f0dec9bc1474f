/*
 * Pages through the seller audit list from API.GetSellerCheckList, filtered by type and
 * sellerType. Both values are kept in the fragment arguments so they survive when the system
 * recreates the fragment. The adapter reports taps back through onCallback, which either opens
 * ShopAuditDetailsActivity or shows the stored refusal reason in a dialog, depending on the row's
 * ApplyStatus. A ShopAuditDetails event on the Otto bus reloads the list whenever such an event is
 * posted.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.adapter.ShopAuditListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.ShopAuditDetails;
import cn.melvirio.mredenvelope.bean.ShopAuditList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.ShopAuditDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because of the constructor that takes arguments. The no-argument
 * constructor leaves type and sellerType at 0 until onCreate reads them from the arguments.
 */
@SuppressLint("ValidFragment")
public class ShopAuditListFragment extends BaseRecyclerFragment<ShopAuditList> implements OnCallbackListener {

    /**
     * Filter sent to the server as the "type" parameter. It stays 0 until the constructor or
     * onCreate sets it.
     */
    private int type;
    /**
     * Sent to the server as "sellerType" and also forwarded to ShopAuditDetailsActivity, so the
     * list and the details screen use the same value.
     */
    private int sellerType;

    public ShopAuditListFragment() {
    }

    /**
     * Stores the values in the fields and also in the arguments Bundle, because the fields are
     * lost when the system recreates the fragment with the empty constructor.
     */
    public ShopAuditListFragment(int type, int sellerType) {
        this.type = type;
        this.sellerType = sellerType;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("sellerType", sellerType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the fragment with the empty constructor, so type and sellerType come
        // back from the arguments.
        type = getArguments().getInt("type");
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
    public BaseQuickAdapter<ShopAuditList, BaseViewHolder> initAdapter() {
        ShopAuditListAdapter mAdapter = new ShopAuditListAdapter(0, dataList);
        mAdapter.setOnCallbackListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.GetSellerCheckList;
    }

    @Override
    public Map<String, String> setParams() {
        // Starts from the user token map and adds paging and filters: the base fragment's
        // pageindex, 20 rows per page, and both filters as strings. For example, type 2 and
        // sellerType 1 are sent as "2" and "1".
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        params.put("type", type + "");
        params.put("sellerType", sellerType + "");
        return params;
    }

    @Override
    public List<ShopAuditList> filterResponse(String json) {
        // Returns null instead of a list when API.filterJson rejects the response.
        return API.filterJson(json) ? API.parseJson(json, ShopAuditList.class) : null;
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // The adapter passes the tapped row as the first extra argument. The callback's own type
        // argument is not used here.
        ShopAuditList data = (ShopAuditList) obj[0];
        // Only ApplyStatus 1 and 3 react to a tap; a row with any other status does nothing.
        if (data.ApplyStatus == 1) {
            startActivity(new Intent(mActivity, ShopAuditDetailsActivity.class)
                    .putExtra("id", data.Id)
                    .putExtra("sellerType", sellerType));
        } else if (data.ApplyStatus == 3) {
            DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
            // Shows RefuseReason under a fixed title. The confirm handler is empty, so the dialog
            // only displays the reason.
            hintDialog.showHintDialog1("拒绝原因", data.RefuseReason, new ConfirmHintDialogListener() {
                @Override
                public void clickConfirmButton() {

                }
            });
        }
    }

    /**
     * Otto subscriber. The event's contents are ignored and the whole list is reloaded through
     * refresh.
     */
    @Subscribe
    public void updateShopAudit(ShopAuditDetails data) {
        refresh();
    }
}
