/*
 * Lists cash coupons in one of two modes chosen by goods_id. With no goods id it pages the user's
 * own coupons of the given type from API.GetMyCashCouponList with pull refresh on. With a goods id
 * it loads that product from API.GetGoodsDetail, shows the cashList of the first GoodsDetails and
 * turns refresh off, and a tap returns the chosen coupon to the calling activity. setUrl,
 * setParams, filterResponse and onItemClick all branch on the same empty check, so the mode is
 * fixed once the fragment is constructed.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.CouponListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.CouponList;
import cn.melvirio.mredenvelope.bean.GoodsDetails;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 代金券列表
 */
@SuppressLint("ValidFragment")
public class CouponListFragment extends BaseRecyclerFragment<CouponList> implements BaseQuickAdapter.OnItemClickListener {

    private int type;// 代金券类型
    /**
     * An empty id means the plain coupon list; any other value switches to the coupon picker for
     * that product.
     */
    private String goods_id = "";// 商品id

    public CouponListFragment() {
    }

    public CouponListFragment(int type) {
        super();
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * Picker constructor; it stores no arguments, so onCreate keeps the type and goods_id given
     * here.
     */
    public CouponListFragment(int type, String goods_id) {
        super();
        this.type = type;
        this.goods_id = goods_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the fragment with the empty constructor, so type comes back from the
        // arguments.
        if (getArguments() != null) {
            // Arguments exist only when the type-only constructor was used; otherwise the type set
            // by the constructor stays.
            type = getArguments().getInt("type");
        }
    }

    @Override
    public boolean setRefreshMode() {
        // Refresh is on for the plain list and off in picker mode.
        return TextUtils.isEmpty(goods_id);// 代金券使用时不刷新
    }

    @Override
    public void setRefreshView() {
        // Light gray background behind the coupon rows.
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<CouponList, BaseViewHolder> initAdapter() {
        CouponListAdapter mAdapter = new CouponListAdapter(0, dataList);
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return TextUtils.isEmpty(goods_id) ? API.GetMyCashCouponList
                : API.GetGoodsDetail;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        if (TextUtils.isEmpty(goods_id)) {
            params.put("pageIndex", pageindex + "");
            params.put("pageSize", "10");
            params.put("type", type + "");
        } else {
            // In picker mode only the token map and the product id are sent, with no paging
            // fields.
            params.put("id", goods_id);
        }
        return params;
    }

    @Override
    public List<CouponList> filterResponse(String response) {
        if (API.filterJson(response)) {
            if (TextUtils.isEmpty(goods_id)) {
                return API.parseJson(response, CouponList.class);
            } else {
                // The goods response is parsed as GoodsDetails and only the first entry's cashList
                // is shown; an empty or failed parse falls through to null.
                List<GoodsDetails> datas = API.parseJson(response, GoodsDetails.class);
                if (datas != null && datas.size() > 0) {
                    return datas.get(0).cashList;
                }
            }
        }
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final CouponList data = dataList.get(position);
        // In plain list mode a tap does nothing.
        if (!TextUtils.isEmpty(goods_id)) {
            String coupon_id = data.Id;
            // An empty Money counts as 0; otherwise it is parsed, e.g. "5.5" gives 5.5, and
            // returned as coupon_price beside coupon_id.
            double coupon_price = TextUtils.isEmpty(data.Money) ? 0 : Double.parseDouble(data.Money);
            Intent intent = new Intent();
            intent.putExtra("coupon_id", coupon_id);
            intent.putExtra("coupon_price", coupon_price);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
