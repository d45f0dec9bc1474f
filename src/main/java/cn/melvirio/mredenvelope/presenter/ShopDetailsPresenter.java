/*
 * Loads a shop's details, adds or removes the shop from favourites, and claims a coupon, reporting
 * each result to the attached ShopDetailsView. The typed view is stored only on a matching attach,
 * cleared on detach, and checked before any request is built. Success callbacks echo values
 * captured from the call, such as the shop id and collect flag or the coupon id and position. This
 * lets the view act on the result without parsing the response.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.ShopDetails;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.ShopDetailsView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShopDetailsPresenter extends BasePresenter {

	private ShopDetailsView mShopDetailsView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof ShopDetailsView) {
			mShopDetailsView = (ShopDetailsView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mShopDetailsView != null) {
			mShopDetailsView = null;
		}
	}

	/**
	 * 获取店铺详情
	 */
	public void getShopDetails(String shop_id) {
		if (mShopDetailsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", shop_id);
			// Position comes from the static MyApplication latitude and longitude at call time,
			// turned into strings by concatenation.
			params.put("latitude", MyApplication.latitude + "");
			params.put("longitude", MyApplication.longitude + "");
			ZmVolley.request(new ZmStringRequest(API.GetSellerDetail, params,
					new VolleyDatasListener<ShopDetails>(mShopDetailsView,
							"店铺详情", ShopDetails.class) {

						@Override
						public void onDatasResponse(List<ShopDetails> datas) {
							if (datas != null && datas.size() > 0) {
								// Only the first ShopDetails in the list is shown.
								mShopDetailsView.setShopDetails(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mShopDetailsView, "店铺详情")),
					mShopDetailsView.getRequestTag());
		}
	}

	/**
	 * 店铺收藏
	 */
	public void collectShop(final String shop_id, final boolean is_collect,
			int collecType) {
		if (mShopDetailsView != null) {
			// is_collect picks the message: true shows the collecting text and false the
			// cancelling text. The same flag picks the failure text below and is echoed back on
			// success.
			mShopDetailsView.showLoading(is_collect ? "正在收藏店铺..."
					: "正在取消收藏店铺...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", shop_id);
			// collecType is sent as its decimal string, e.g. 1 becomes "1".
			params.put("collecType", collecType + "");
			ZmVolley.request(new ZmStringRequest(API.SellerCollection, params,
					new VolleySuccessListener(mShopDetailsView, "收藏店铺", 3) {

						@Override
						public void onSuccessResponse(String response) {
							mShopDetailsView
									.collectShopSuccess(shop_id, is_collect);
						}
					}, new VolleyErrorListener(mShopDetailsView, "收藏店铺",
							is_collect ? "收藏店铺失败，请稍后再试！" : "取消收藏店铺失败，请稍后再试！")),
					mShopDetailsView.getRequestTag());
		}
	}

	/**
	 * 领取代金券
	 */
	public void getCoupon(String shop_id, final String coupon_id,
			final int position) {
		if (mShopDetailsView != null) {
			mShopDetailsView.showLoading("正在领取代金券...");
			Map<String, String> params = API.getUserTokenMap();
			// This request uses the keys shopId and cashId, while the other two requests send the
			// shop under id.
			params.put("shopId", shop_id);
			params.put("cashId", coupon_id);
			ZmVolley.request(new ZmStringRequest(API.ReceiveCashCoupon, params,
					new VolleySuccessListener(mShopDetailsView, "领取代金券", 3) {

						@Override
						public void onSuccessResponse(String response) {
							// position is never sent to the server; it only comes back to the view
							// together with the coupon id.
							mShopDetailsView
									.getCouponSuccess(coupon_id, position);
						}
					}, new VolleyErrorListener(mShopDetailsView, "领取代金券",
							"领取代金券失败，请稍后再试！")),
					mShopDetailsView.getRequestTag());
		}
	}
}
