/*
 * Presenter for changing the account phone number in two server calls: checkPhone validates an SMS
 * code, then updatePhone submits the new number with a code. It extends VerifyCodePresenter, so
 * onAttach and onDetach run the parent's handling before storing or clearing their own
 * UpdatePhoneView. Both calls show a loading message, send the user token map with their fields,
 * and do nothing when no view is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UpdatePhoneView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdatePhonePresenter extends VerifyCodePresenter {

	/**
	 * Protected, so subclasses can read the attached view. It is null until onAttach receives an
	 * UpdatePhoneView, and null again after onDetach.
	 */
	protected UpdatePhoneView mUpdatePhoneView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof UpdatePhoneView) {
			mUpdatePhoneView = (UpdatePhoneView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mUpdatePhoneView != null) {
			mUpdatePhoneView = null;
		}
	}

	/** 验证手机验证码 */
	public void checkPhone(String validateCode) {
		if (mUpdatePhoneView != null) {
			mUpdatePhoneView.showLoading("正在验证短信验证码...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("validateCode", validateCode);
			ZmVolley.request(new ZmStringRequest(API.CheckPhone, params,
					new VolleySuccessListener(mUpdatePhoneView, "验证短信验证码", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mUpdatePhoneView.checkPhoneSuccess();
						}
					}, new VolleyErrorListener(mUpdatePhoneView, "验证短信验证码", "验证短信验证码失败，请稍后再试！")),
					mUpdatePhoneView.getRequestTag());
		}
	}

	/** 修改手机号 */
	public void updatePhone(final String phone, String validateCode) {
		if (mUpdatePhoneView != null) {
			mUpdatePhoneView.showLoading("正在修改手机号...");
			Map<String, String> params = API.getUserTokenMap();
			// phone is final so the success callback can hand the submitted number to
			// updatePhoneSuccess.
			params.put("phone", phone);
			params.put("validateCode", validateCode);
			ZmVolley.request(new ZmStringRequest(API.UpdatePhone, params,
					new VolleySuccessListener(mUpdatePhoneView, "修改手机号", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mUpdatePhoneView.updatePhoneSuccess(phone);
						}
					}, new VolleyErrorListener(mUpdatePhoneView, "修改手机号", "修改手机号失败，请稍后再试！")),
					mUpdatePhoneView.getRequestTag());
		}
	}
}
