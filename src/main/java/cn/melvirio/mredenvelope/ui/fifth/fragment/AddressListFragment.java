/*
 * Shows the user's saved addresses from API.GetAddressList as a single non-refreshing list, with a
 * full-width "添加" button pinned in the bottom layout. Row actions from AddressListAdapter arrive
 * through onCallback. Set-default and delete go to EditAddressPresenter, whose success callbacks
 * reload the list. Add and edit open AddAddressActivity with request code 4, and an OK result
 * carrying data triggers a reload. When built with isReturn true, picking a row hands the address
 * back to the host activity as the "address" extra and finishes it.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.AddressListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.AddressList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.presenter.EditAddressPresenter;
import cn.melvirio.mredenvelope.ui.fifth.activity.AddAddressActivity;
import cn.melvirio.mredenvelope.view.EditAddressView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * 地址列表
 */
@SuppressLint("ValidFragment")
public class AddressListFragment extends BaseRecyclerFragment<AddressList> implements EditAddressView, OnCallbackListener {

    /**
     * Bottom "添加" button; created by initBottomView, hidden by initData and shown again by
     * filterResponse.
     */
    private TextView bottomView;
    /**
     * When true, tapping an address (callback type 4) returns it to the calling activity; when
     * false such a tap is ignored.
     */
    private boolean isReturn;

    public AddressListFragment() {
    }

    /**
     * Picker-mode constructor; passing true makes the list act as an address chooser for the host
     * activity.
     */
    public AddressListFragment(boolean isReturn) {
        super();
        this.isReturn = isReturn;
    }

    @Override
    public View setEmptyView() {
        // Inflated with no parent; its add link uses the same request code 4 as the bottom button,
        // so onActivityResult handles both the same way.
        View emptyAddress = View.inflate(getActivity(), R.layout.empty_address, null);
        emptyAddress.findViewById(R.id.tv_address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, AddAddressActivity.class), 4);
            }
        });
        return emptyAddress;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<AddressList, BaseViewHolder> initAdapter() {
        // The fragment registers itself to receive the adapter's typed row callbacks handled in
        // onCallback.
        AddressListAdapter mAdapter = new AddressListAdapter(0, dataList);
        mAdapter.setOnCallbackListener(this);
        return mAdapter;
    }

    @Override
    public void initBottomView() {
        // Removing the previous button first keeps repeated calls from stacking several buttons in
        // bottomLayout.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = new TextView(getActivity(), null, R.style.SimpleTextView);
        bottomView.setText("添加");
        bottomView.setTextSize(16);
        bottomView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
        bottomView.setGravity(Gravity.CENTER);
        bottomView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, AddAddressActivity.class), 4);
            }
        });
        // -1 is MATCH_PARENT, so the button spans the full width at a height of 48dp converted to
        // pixels.
        bottomLayout.addView(bottomView, new FrameLayout.LayoutParams(-1, AtyUtils.dip2px(getActivity(), 48)));
    }

    @Override
    public boolean setRefreshMode() {
        return false;// 不刷新
    }

    @Override
    public String setUrl() {
        return API.GetAddressList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        return params;
    }

    @Override
    public void initData() {
        // Hides the button before each load; bottomView must already exist here, so initBottomView
        // has to run before initData or this line throws.
        bottomView.setVisibility(View.GONE);
        super.initData();
    }

    @Override
    public List<AddressList> filterResponse(String response) {
        List<AddressList> datas = null;
        // The button becomes visible only for a non-empty parse; a rejected or empty response
        // leaves it hidden, so the empty view's own add link is then the way to add an address.
        if (API.filterJson(response)) {
            datas = API.parseJson(response, AddressList.class);
            if (datas != null && datas.size() > 0) {
                bottomView.setVisibility(View.VISIBLE);
            }
        }
        return datas;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new EditAddressPresenter();
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // Every type expects the adapter to pass the row's AddressList as the first argument, so
        // the cast is done once before the switch.
        final AddressList item = (AddressList) obj[0];
        switch (type) {
            // Type 1 sets the default address; the presenter reports back through
            // setDefaultAddressSuccess.
            case 1:// 设置默认地址
                ((EditAddressPresenter) mPresenter).setDefaultAddress(item);
                break;
            case 2: // 编辑该地址
                Intent intent = new Intent(mActivity, AddAddressActivity.class);
                intent.putExtra("address", item);
                startActivityForResult(intent, 4);
                break;
            case 3: // 删除该地址
                // Deletion runs only after the user confirms in the dialog; item is final so the
                // listener can capture it.
                new DefaultHintDialog(mActivity).showHintDialog2("确定删除该地址？", new ConfirmHintDialogListener() {

                    @Override
                    public void clickConfirmButton() {
                        ((EditAddressPresenter) mPresenter).delAddress(item);
                    }
                });
                break;
            case 4: // 选择地址后返回
                if (isReturn) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("address", item));
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // Only a successful add or edit that returned data reloads the list; cancelling
                // leaves it unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    onRefresh(refreshLayout);
                }
                break;
        }
    }

    @Override
    public void setDefaultAddressSuccess(AddressList item) {
        refresh();
    }

    @Override
    public void delAddressSuccess(AddressList item) {
        // The deleted item is marked with type 1 before it is posted on the event bus, and the
        // list then reloads.
        item.type = 1;
        BusProvider.getInstance().post(item);
        refresh();
    }

}
