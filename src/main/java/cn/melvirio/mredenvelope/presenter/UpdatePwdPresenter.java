/*
 * Presenter that changes the login password and the payment password for an attached
 * UpdatePwdView. onAttach keeps the view only when it has that type, onDetach clears it, and both
 * methods do nothing while the view is null. Each request sends the user token map plus the
 * password fields and is tagged with the view's request tag.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UpdatePwdView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdatePwdPresenter extends BasePresenter {

	protected UpdatePwdView mUpdatePwdView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof UpdatePwdView) {
			mUpdatePwdView = (UpdatePwdView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mUpdatePwdView != null) {
			mUpdatePwdView = null;
		}
	}

	/** 修改登录密码 */
	public void updatePwd(String old_pwd, final String new_pwd) {
		if (mUpdatePwdView != null) {
			mUpdatePwdView.showLoading("正在修改登录密码...");
			Map<String, String> params = API.getUserTokenMap();
			// The login change sends both the old and the new password, while updatePayPwd sends
			// only newPwd.
			params.put("oldPwd", old_pwd);
			params.put("newPwd", new_pwd);
			ZmVolley.request(new ZmStringRequest(API.UpdatePwd, params,
					new VolleySuccessListener(mUpdatePwdView, "修改登录密码", 3) {
						@Override
						public void onSuccessResponse(String response) {
							// The field is checked again because the view may detach before the
							// response arrives. The new password is passed on so the view receives
							// the value that was accepted.
							if (mUpdatePwdView != null) {
								mUpdatePwdView.updatePwdSuccess(new_pwd);
							}
						}
					}, new VolleyErrorListener(mUpdatePwdView, "修改登录密码", "修改登录密码失败，请稍后再试！")),
					mUpdatePwdView.getRequestTag());
		}
	}

	/** 修改支付密码 */
	public void updatePayPwd(final String pwd) {
		if (mUpdatePwdView != null) {
			mUpdatePwdView.showLoading("正在修改支付密码...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("newPwd", pwd);
			ZmVolley.request(new ZmStringRequest(API.UpdatePayPwd, params,
					new VolleySuccessListener(mUpdatePwdView, "修改支付密码", 3) {
						@Override
						public void onSuccessResponse(String response) {
							if (mUpdatePwdView != null) {
								// Payment success reuses updatePwdSuccess, so the view receives
								// the new payment password through the same callback as a login
								// password change.
								mUpdatePwdView.updatePwdSuccess(pwd);
							}
						}
					}, new VolleyErrorListener(mUpdatePwdView, "修改支付密码", "修改支付密码失败，请稍后再试！")),
					mUpdatePwdView.getRequestTag());
		}
	}
}
