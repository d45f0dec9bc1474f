/*
 * Pages through the user's cash coupons in one of two modes, chosen by price. When price is the
 * sentinel -1, the list is in manage mode and a long press offers to delete a coupon. Any other
 * price puts the list in selection mode: the adapter allows choosing coupons, and chooseCoupon
 * returns the choice to the calling activity. Paging, loading and the shared dataList and adapter
 * come from BaseRecyclerFragment.
 */
package cn.melvirio.mredenvelope.ui.second.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.CouponListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.CouponList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * The lint suppression is needed because of the argument constructor; a fragment rebuilt through
 * the no-argument one falls back to seller type 0 and manage mode.
 */
@SuppressLint("ValidFragment")
public class CouponManagerFragment extends BaseRecyclerFragment<CouponList> implements BaseQuickAdapter.OnItemLongClickListener {
	
	private int sellerType;
	/**
	 * -1 is the manage-mode sentinel. It is compared exactly, which works because it is only ever
	 * assigned verbatim.
	 */
	private double price = -1;

    public CouponManagerFragment() {
    }

	public CouponManagerFragment(int sellerType, double price) {
        this.sellerType = sellerType;
		this.price = price;
	}

	@Override
	public void setRefreshView() {
		recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<CouponList, BaseViewHolder> initAdapter() {
		// The last argument turns on the adapter's selection behaviour only when a real price was
		// given.
		CouponListAdapter mAdapter = new CouponListAdapter(0, dataList, true, price != -1);
		mAdapter.setOnItemLongClickListener(this);
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return API.GetCashCouponList;
	}

	@Override
	public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
		params.put("pageSize", "10");
		// The price is sent in Java's double form, so manage mode sends "-1.0" and a price of 25
		// sends "25.0".
		params.put("price", price + "");
        params.put("cashType", sellerType + "");
		return params;
	}

	@Override
	public List<CouponList> filterResponse(String response) {
		// When filterJson rejects the response, null is returned instead of a list.
		return API.filterJson(response) ? API.parseJson(response, CouponList.class) : null;
	}
    
	@Override
	public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
		boolean result = false;
		// Deleting is only offered in manage mode, not when choosing a coupon for a price
		if (price == -1) {
			new DefaultHintDialog(mActivity).showHintDialog2("确定删除该代金券？", new ConfirmHintDialogListener() {

				@Override
				public void clickConfirmButton() {
					delCoupon(dataList.get(position).Id, position);
				}
			});
			// The long press is consumed only in manage mode. In selection mode it returns false,
			// so the press passes on to other handlers.
			result = true;
		}
		return result;
	}
	
	/**
	 * Sends the coupon id as "ids" and, on success, removes the row at the position captured when
	 * the long press happened, then refreshes the adapter. If the request fails, the error
	 * listener shows a failure message and the list stays unchanged.
	 */
	private void delCoupon(String couponId, final int position) {
		showLoading("正在删除代金券...");
		Map<String, String> map = API.getUserTokenMap();
		map.put("ids", couponId);
		String url = API.DeleteAllCashCoupon;
		ZmStringRequest request = new ZmStringRequest(url, map, new VolleySuccessListener(this, "删除代金券", 3) {
			
			@Override
			public void onSuccessResponse(String response) {
				dataList.remove(position);
				adapter.setNewData(dataList);
			}
		}, new VolleyErrorListener(this, "删除代金券", "删除代金券失败，请稍后再试！"));
		ZmVolley.request(request, REQUEST_TAG);
	}
    
	/**
	 * Joins the selected coupons' ids and labels into comma-separated strings and finishes with
	 * RESULT_OK. For example, ids 7 and 9 first build "7,9,", and the trailing comma is then cut
	 * to give "7,9". If nothing is selected, it shows a toast and stays open.
	 */
	public void chooseCoupon() {
		List<CouponList> list = ((CouponListAdapter) adapter).getSelectedCoupon();
		if (list.size() > 0) {
			String coupon_id = "";
			String coupon_name = "";
			for (int i = 0; i < list.size(); i++) {
				CouponList data = list.get(i);
				coupon_id += data.Id + ",";
				coupon_name += data.Money + "元代金券" + ",";
			}
			if (!TextUtils.isEmpty(coupon_id) && coupon_id.endsWith(",")) {
				coupon_id = coupon_id.substring(0, coupon_id.length() - 1);
			}
			if (!TextUtils.isEmpty(coupon_name) && coupon_name.endsWith(",")) {
				coupon_name = coupon_name.substring(0, coupon_name.length() - 1);
			}
			Intent intent = new Intent();
			intent.putExtra("coupon_id", coupon_id);
			intent.putExtra("coupon_name", coupon_name);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			AtyUtils.showShort(mActivity, "请选择代金券", false);
		}
	}
	
}
