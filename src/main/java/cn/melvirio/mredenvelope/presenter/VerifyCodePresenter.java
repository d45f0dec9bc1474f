/*
 * Sends an SMS verification code to a phone number and checks a code the user typed, reporting
 * both through setVerifyCode on an attached VerifyCodeView. The view is stored only when it
 * implements VerifyCodeView and is cleared in onDetach; both calls do nothing until it is set.
 * Each call shows a loading message before its request and an error message if the request fails.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.VerifyCode;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VerifyCodePresenter extends BasePresenter {

	protected VerifyCodeView mVerifyCodeView;
	
	@Override
	public void onAttach(IBaseView baseView) {
		if (baseView instanceof VerifyCodeView) {
			mVerifyCodeView = (VerifyCodeView) baseView;
		}
	}

	@Override
	public void onDetach() {
		if (mVerifyCodeView != null) {
			mVerifyCodeView = null;
		}
	}
	
	// 发送手机验证码
	public void getVerifyCode(int method, String phone) {
		if (mVerifyCodeView != null) {
			mVerifyCodeView.showLoading("正在发送验证码，请稍后...");
			// Builds a new HashMap instead of the user token map, so only Phone and the method
			// number, as a string, are sent.
			Map<String, String> params = new HashMap<>();
			params.put("Phone", phone);
			params.put("Method", method + "");
			ZmStringRequest request = new ZmStringRequest(API.SendSms, params, new VolleySuccessListener(
					mVerifyCodeView, "获取验证码", 3) {
				@Override
				public void onSuccessResponse(String result) {
					VerifyCode item = new VerifyCode();
					// The raw response body becomes the code handed to the view.
					item.code = result;
					mVerifyCodeView.setVerifyCode(item);
				}
			}, new VolleyErrorListener(mVerifyCodeView, "获取验证码", "发送验证码失败，请稍后再试！"));
			ZmVolley.request(request, mVerifyCodeView.getRequestTag());
		}
	}
	
	// 验证短信验证码
	public void checkValidateCode(String validateCode) {
		if (mVerifyCodeView != null) {
			mVerifyCodeView.showLoading("正在验证短信验证码...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("validateCode", validateCode);
			ZmStringRequest request = new ZmStringRequest(API.CheckValidateCode, params, new VolleySuccessListener(
					mVerifyCodeView, "验证短信验证码", 3) {
				@Override
				public void onSuccessResponse(String result) {
					VerifyCode item = new VerifyCode();
					// On success the response body is not read; the view gets a VerifyCode holding
					// the fixed string set here.
					item.code = "-1";
					mVerifyCodeView.setVerifyCode(item);
				}
			}, new VolleyErrorListener(mVerifyCodeView, "验证短信验证码", "验证短信验证码失败，请稍后再试！"));
			ZmVolley.request(request, mVerifyCodeView.getRequestTag());
		}
	}
}
