/*
 * Presenter that binds a WeChat account: it posts the token, openid and nickname, and on success
 * passes all five arguments back to the BindWxView. Nothing is sent while no view is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.view.BindWxView;
import cn.melvirio.mredenvelope.net.API;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BindWxPresenter extends BasePresenter {

	private BindWxView mBindWxView;

	// 绑定view
	public void onAttach(IBaseView view) {
		if (view instanceof BindWxView) {
			mBindWxView = (BindWxView) view;
		}
	}

	// 解除绑定view
	public void onDetach() {
		if (mBindWxView != null) {
			mBindWxView = null;
		}
	}

	/**
	 * The parameters are final because the success callback reads them after the request returns;
	 * userPic and userGender are never sent, only passed back.
	 */
	public void bindWx(final String user_id, final String wx_openid, final String nickName, final String userPic, final String userGender) {
		if (mBindWxView != null) {
			mBindWxView.showLoading("正在绑定微信...");
			// A new map is built here in place of API.getUserTokenMap, and the user_id argument
			// fills the token key.
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", user_id);
			params.put("openid", wx_openid);
			params.put("nickName", nickName);
			ZmStringRequest request = new ZmStringRequest(API.BindingWechat, params, new VolleySuccessListener(mBindWxView, "绑定微信", 3) {

				@Override
				public void onSuccessResponse(String result) {
					mBindWxView.bindWxSuccess(user_id, wx_openid, nickName, userPic, userGender);
				}
			}, new VolleyErrorListener(mBindWxView, "绑定微信", "绑定微信失败，请稍后再试！"));
			ZmVolley.request(request, mBindWxView.getRequestTag());
		}
	}

}
