/*
 * Presenter for applying as a seller: it turns the shop form, its location and four images into
 * one ApplySeller request and tells the BecomeShoperView when it succeeds. sellerType chooses the
 * wording: 1 gives the distributor label and any other value the merchant label. That label feeds
 * the loading text, the listener tag and the failure message. The view must be attached first;
 * with no view, becomeShoper sends nothing.
 */
package cn.melvirio.mredenvelope.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.BecomeShoperView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BecomeShoperPresenter extends BasePresenter {

	private BecomeShoperView mBecomeShoperView;

	// 绑定view
	public void onAttach(IBaseView view) {
		if (view instanceof BecomeShoperView) {
			mBecomeShoperView = (BecomeShoperView) view;
		}
	}

	// 解除绑定view
	public void onDetach() {
		if (mBecomeShoperView != null) {
			mBecomeShoperView = null;
		}
	}

	public void becomeShoper(String shop_name, String contacts, String phone, String category1_id, String category2_id, String shop_addr,
			double latitude, double longitude, String shop_desc, String cover, String business_license, String idCardPositive,
			String idCardOpposite, int sellerType) {
		if (mBecomeShoperView != null) {
			// Example: sellerType 1 shows 正在成为经销商... and fails with 成为经销商失败，请稍后再试！, while
			// sellerType 0 or 2 uses 成为商家 in both places.
			String msg = sellerType == 1 ? "成为经销商" : "成为商家";
			mBecomeShoperView.showLoading("正在" + msg + "...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("sellerName", shop_name);
			params.put("userName", contacts);
			params.put("phone", phone);
			params.put("oneLevelTypeId", category1_id);
			params.put("secondLevelTypeId", category2_id);
			params.put("latitude", latitude + "");
			params.put("longitude", longitude + "");
			params.put("address", shop_addr);
			params.put("summary", shop_desc);
			// The license and both ID card images always go through API.base64ToArray before they
			// are sent.
			params.put("businessLicense", API.base64ToArray(business_license));
			// The cover is optional: a null or empty cover is sent as an empty string and is not
			// converted.
			params.put("imgUrl", TextUtils.isEmpty(cover) ? "" : API.base64ToArray(cover));
			params.put("idCardPositive", API.base64ToArray(idCardPositive));
			params.put("idCardOpposite", API.base64ToArray(idCardOpposite));
			params.put("sellerType", sellerType + "");
			ZmStringRequest request = new ZmStringRequest(API.ApplySeller, params, new VolleySuccessListener(mBecomeShoperView, msg, 3) {

				@Override
				public void onSuccessResponse(String result) {
					mBecomeShoperView.becomeShoperSuccess();
				}
			}, new VolleyErrorListener(mBecomeShoperView, msg, msg + "失败，请稍后再试！"));
			ZmVolley.request(request, mBecomeShoperView.getRequestTag());
		}
	}

}
