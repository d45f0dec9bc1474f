/*
 * Fetches the logged-in user's profile, saves it through UserInfo.saveUserInfo with the caller's
 * Context, and passes it to an attached UserInfoView. onAttach keeps the view only when it
 * implements UserInfoView, and onDetach clears it. UserInfoCountPresenter extends this class and
 * reads the same field.
 */
package cn.melvirio.mredenvelope.presenter;

import android.content.Context;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UserInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInfoPresenter extends BasePresenter {

	protected UserInfoView mUserInfoView;
	
	@Override
	public void onAttach(IBaseView baseView) {
		if (baseView instanceof UserInfoView) {
			mUserInfoView = (UserInfoView) baseView;
		}
	}

	@Override
	public void onDetach() {
		if (mUserInfoView != null) {
			mUserInfoView = null;
		}
	}
	
	// 用户资料
	public void getUserInfo(final Context context) {
		// Both a Context and an attached view are needed; if either is missing, no request is
		// sent.
		if (context != null && mUserInfoView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(API.GetUserInfo, params, new VolleyDatasListener<UserInfo>(
					mUserInfoView, "用户资料", UserInfo.class) {
				@Override
				public void onDatasResponse(List<UserInfo> datas) {
					if (datas != null && datas.size() > 0) {
						UserInfo item = datas.get(0);
						// The profile is saved before the view check, so a reply that arrives
						// after onDetach is still stored.
						item.saveUserInfo(context);
						if (mUserInfoView != null) {
							mUserInfoView.setUserInfo(item);
						}
					}
				}
			}, new VolleyErrorListener(mUserInfoView, "用户资料"));
			ZmVolley.request(request, mUserInfoView.getRequestTag());
		}
	}
}
