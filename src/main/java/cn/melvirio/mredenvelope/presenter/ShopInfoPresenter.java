/*
 * Reads and updates a shop's profile for the attached ShopInfoView. getShopInfo sends the seller
 * type and passes the first parsed ShopInfo to the view. updateShopInfo packs the editable fields,
 * location and images into the user-token map and reports success without parsing the response.
 * Both do nothing while no ShopInfoView is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.ShopInfo;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.ShopInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShopInfoPresenter extends BasePresenter {

	protected ShopInfoView mShopInfoView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof ShopInfoView) {
			mShopInfoView = (ShopInfoView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mShopInfoView != null) {
			mShopInfoView = null;
		}
	}

	/**
	 * 获取店铺资料
	 */
	public void getShopInfo(int sellerType) {
		if (mShopInfoView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("sellerType", sellerType + "");
			ZmVolley.request(new ZmStringRequest(API.GetSellerInfo, params,
					new VolleyDatasListener<ShopInfo>(mShopInfoView, "店铺资料",
							ShopInfo.class) {

						@Override
						public void onDatasResponse(List<ShopInfo> datas) {
							if (datas != null && datas.size() > 0) {
								mShopInfoView.setShopInfo(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mShopInfoView, "店铺资料")),
					mShopInfoView.getRequestTag());
		}
	}

	/**
	 * 修改店铺资料
	 */
	public void updateShopInfo(String name, String content, String cover,
			String base64, int sellerType, String userName, String phone,
			String oneType, String twoType, double longitude, double latitude,
			String address) {
		// No loading message is shown before this update is sent.
		if (mShopInfoView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("sellerName", name);
			params.put("summary", content);
			params.put("userName", userName);
			params.put("phone", phone);
			params.put("oneType", oneType);
			params.put("twoType", twoType);
			// Coordinates are sent as Java double strings, e.g. 116.4 becomes "116.4".
			params.put("longitude", longitude + "");
			params.put("latitude", latitude + "");
			params.put("address", address);
			// base64 is sent unchanged as bannerImg, while cover goes through API.base64ToArray
			// below.
			params.put("bannerImg", base64);
			// TextUtils.isEmpty is true for both null and "", so a missing cover sends an empty
			// string and skips API.base64ToArray.
			params.put("imgUrl",
					TextUtils.isEmpty(cover) ? "" : API.base64ToArray(cover));
			params.put("sellerType", sellerType + "");
			ZmVolley.request(new ZmStringRequest(API.UpdetaSellerInfo, params,
					new VolleySuccessListener(mShopInfoView, "修改店铺资料", 3) {

						@Override
						public void onSuccessResponse(String response) {
							mShopInfoView.updateShopInfoSuccess();
						}
					}, new VolleyErrorListener(mShopInfoView, "修改店铺资料", "修改店铺资料失败，请稍后再试！")),
					mShopInfoView.getRequestTag());
		}
	}
}
