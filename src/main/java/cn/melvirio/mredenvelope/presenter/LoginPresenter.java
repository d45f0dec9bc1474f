/*
 * Logs a user in, either by phone and password or through a third-party account id. It extends
 * VersionPresenter, and onAttach and onDetach call super first, so both presenters attach to and
 * release the same view together. Each login shows a loading message, parses the reply into
 * UserInfo, and passes the first entry to the view. An empty or null list produces no success
 * callback.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.view.LoginView;
import cn.melvirio.mredenvelope.net.API;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LoginPresenter extends VersionPresenter {

	protected LoginView mLoginView;

	@Override
	public void onAttach(IBaseView iBaseView) {
		super.onAttach(iBaseView);
		if (iBaseView instanceof LoginView) {
			this.mLoginView = (LoginView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mLoginView != null) {
			mLoginView = null;
		}
	}

	/**
	 * 密码登录
	 */
	public void login(String phone, String pwd) {
		if (mLoginView != null) {
			mLoginView.showLoading("正在登录...");
			// Builds a fresh HashMap instead of starting from API.getUserTokenMap() as the other
			// requests do, so only the phone and password are sent.
			Map<String, String> map = new HashMap<String, String>();
			map.put("Phone", phone);
			map.put("Password", pwd);
			ZmStringRequest request = new ZmStringRequest(API.PasswordLogin, map,
					new VolleyDatasListener<UserInfo>(mLoginView, "登录", 2, UserInfo.class) {

				@Override
				public void onDatasResponse(List<UserInfo> datas) {
					if (datas != null && datas.size() > 0) {
						mLoginView.loginSuccess(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mLoginView, "登录", "登录失败，请稍后再试！"));
			ZmVolley.request(request, mLoginView.getRequestTag());
		}
	}

	/**
	 * 第三方登录
	 */
	public void thirdLogin(final int type, final String userId, String nickName, String userPic, String userGender) {
		if (mLoginView != null) {
			mLoginView.showLoading("正在登录...");
			Map<String, String> map = new HashMap<String, String>();
			// The third-party user id is sent as "openid" along with the nickname. type is not
			// sent; it only goes back to the view together with the id and the parsed UserInfo.
			map.put("openid", userId);
			map.put("nickName", nickName);
			ZmStringRequest request = new ZmStringRequest(API.WeChatLogin, map,
					new VolleyDatasListener<UserInfo>(mLoginView, "三方登录", 2, UserInfo.class) {

				@Override
				public void onDatasResponse(List<UserInfo> datas) {
					if (datas != null && datas.size() > 0) {
						mLoginView.thirdLoginSuccess(type, userId, datas.get(0));
					}
				}
			}, new VolleyErrorListener(mLoginView, "三方登录", "登录失败，请稍后再试！"));
			ZmVolley.request(request, mLoginView.getRequestTag());
		}
	}
}
