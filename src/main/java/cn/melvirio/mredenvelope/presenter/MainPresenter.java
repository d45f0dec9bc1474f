/*
 * Top of a presenter chain. onAttach calls the parent first so each layer can keep its own view
 * interface, then keeps the view here when it is a MainView. Both requests, location upload and
 * user info, start from API's token map and go out through ZmVolley under the view's request tag.
 * They run only while a MainView is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import android.content.Context;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.MainView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MainPresenter extends MessagePresenter {

	protected MainView mMainView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		// A view that is not a MainView leaves mMainView null, so both request methods below then
		// do nothing.
		if (view instanceof MainView) {
			this.mMainView = (MainView) view;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (this.mMainView != null) {
			this.mMainView = null;
		}
	}

	public void uploadLocation(double latitude, double longitude) {
		if (this.mMainView != null) {
			Map<String, String> map = API.getUserTokenMap();
			// Plain string concatenation of a double, so 31.2 goes out as "31.2".
			map.put("latitude", latitude + "");
			map.put("longitude", longitude + "");
			ZmStringRequest request = new ZmStringRequest(API.UpdateUserPosition, map,
					new VolleySuccessListener(this.mMainView, "上传用户坐标") {
						@Override
						public void onSuccessResponse(String response) {
							mMainView.uploadLocationSuccess();
						}
					}, new VolleyErrorListener(this.mMainView, "上传用户坐标"));
			ZmVolley.request(request, this.mMainView.getRequestTag());
		}
	}

	public void getUserInfo(final Context context) {
		if (context != null && this.mMainView != null) {
			Map<String, String> map = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(API.GetUserInfo, map,
					new VolleyDatasListener<UserInfo>(mMainView, "用户资料", UserInfo.class) {

						@Override
						public void onDatasResponse(List<UserInfo> datas) {
							// Only the first row is used; an empty or null list leaves the stored
							// user info and the view unchanged.
							if (datas != null && datas.size() > 0) {
								UserInfo info = datas.get(0);
								info.saveUserInfo(context);
								// The dot shows when either check flag is set.
								mMainView.showDot(info.IsHaveCheck || info.IsHaveCheck1);
								mMainView.setSignIn(info.IsSignIn);// 设置签到状态
							}
						}
					}, new VolleyErrorListener(this.mMainView, "用户资料"));
			ZmVolley.request(request, this.mMainView.getRequestTag());
		}
	}
}
