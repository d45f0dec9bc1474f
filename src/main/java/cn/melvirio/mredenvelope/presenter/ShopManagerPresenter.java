/*
 * Presenter for a shop-management screen that sends coupon and goods validation codes to the
 * server and reports success to the attached view. onAttach and onDetach chain to
 * ShopInfoPresenter first, then keep or drop a ShopManagerView reference, and both request methods
 * do nothing unless that reference is set. Each request carries the user token map plus the code
 * and is tagged with the view's request tag. On success it calls verifyCodeSuccess with 1 for a
 * coupon or 2 for goods.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.ShopManagerView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShopManagerPresenter extends ShopInfoPresenter {

	private ShopManagerView mShopManagerView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof ShopManagerView) {
			mShopManagerView = (ShopManagerView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mShopManagerView != null) {
			mShopManagerView = null;
		}
	}

	public void verifyCodeCoupon(String code) {
		if (mShopManagerView != null) {
			mShopManagerView.showLoading("正在验证代金券...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("validateCode", code);
			ZmVolley.request(new ZmStringRequest(API.CashCouponValidate, params,
					new VolleySuccessListener(mShopManagerView, "验证代金券", 3) {
						@Override
						public void onSuccessResponse(String response) {
							// The view may have been detached while the request was in flight, so
							// the field is checked again before it is used.
							if (mShopManagerView != null) {
								mShopManagerView.verifyCodeSuccess(1);
							}
						}
					}, new VolleyErrorListener(mShopManagerView, "验证代金券", "验证代金券失败，请稍后再试！")),
					mShopManagerView.getRequestTag());
		}
	}

	public void verifyCodeGoods(String code, final int sellerType) {
		if (mShopManagerView != null) {
			mShopManagerView.showLoading("正在验证商品...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("validateCode", code);
			// sellerType is sent as its decimal string, so 2 becomes "2".
			params.put("sellerType", sellerType + "");
			ZmVolley.request(new ZmStringRequest(API.GoodsValidate, params,
					new VolleySuccessListener(mShopManagerView, "验证商品", 3) {
						@Override
						public void onSuccessResponse(String response) {
							if (mShopManagerView != null) {
								mShopManagerView.verifyCodeSuccess(2);
							}
						}
					}, new VolleyErrorListener(mShopManagerView, "验证商品", "验证商品失败，请稍后再试！")),
					mShopManagerView.getRequestTag());
		}
	}
}
