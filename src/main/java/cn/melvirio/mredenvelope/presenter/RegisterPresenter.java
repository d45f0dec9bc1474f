/*
 * Sends the register, password-reset and third-party phone-binding requests through ZmVolley and
 * passes each success to the attached RegisterView. onAttach keeps the view only if it implements
 * RegisterView, and each request method checks that reference first, so calls made before attach
 * or after detach send nothing. Each request shows a loading message, builds a form map and is
 * tagged with the view's request tag. Results come back through anonymous VolleySuccessListener
 * callbacks that capture the caller's phone and password.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.RegisterView;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RegisterPresenter extends VerifyCodePresenter {

	/**
	 * Holds the view only when it implements RegisterView; it is null otherwise and after
	 * onDetach.
	 */
	protected RegisterView mRegisterView;

	@Override
	public void onAttach(IBaseView view) {
		// The superclass attach runs first, so the verify-code parent also receives the view.
		super.onAttach(view);
		if (view instanceof RegisterView) {
			mRegisterView = (RegisterView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mRegisterView != null) {
			mRegisterView = null;
		}
	}

	/**
	 * 用户注册
	 * 
	 * @param phone
	 *            手机号码
	 * @param pwd
	 *            登录密码
	 * @param invite
	 *            邀请码
	 * @param smsCode
	 *            短信验证码
	 */
	public void register(final String phone, final String pwd,
			final String invite, String smsCode) {
		if (mRegisterView != null) {
			mRegisterView.showLoading("正在注册，请稍后...");
			// Register and findPwd start from an empty map with no user token, unlike bindPhone.
			Map<String, String> params = new HashMap<String, String>();
			params.put("Phone", phone);
			params.put("Password", pwd);
			params.put("smsCode", smsCode);
			params.put("inviteCode", invite);
			ZmVolley.request(new ZmStringRequest(API.Register, params,
					new VolleySuccessListener(mRegisterView, "注册", 3) {

						@Override
						public void onSuccessResponse(String response) {
							// The phone and password handed back are the submitted values, not
							// data read from the response body.
							mRegisterView.registerSuccess(phone, pwd);
						}
					}, new VolleyErrorListener(mRegisterView, "注册", "注册失败，请稍后再试！")),
					mRegisterView.getRequestTag());
		}
	}

	/**
	 * 找回密码
	 * 
	 * @param phone
	 *            手机号码
	 * @param pwd
	 *            新的登录密码
	 * @param smsCode
	 *            短信验证码
	 */
	public void findPwd(final String phone, final String pwd, String smsCode) {
		if (mRegisterView != null) {
			mRegisterView.showLoading("正在找回密码，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("Phone", phone);
			params.put("Password", pwd);
			params.put("smsCode", smsCode);
			ZmVolley.request(new ZmStringRequest(API.ResetPassword, params,
					new VolleySuccessListener(mRegisterView, "找回密码", 3) {

						@Override
						public void onSuccessResponse(String response) {
							mRegisterView.findPwdSuccess(phone, pwd);
						}
					}, new VolleyErrorListener(mRegisterView, "找回密码", "找回密码失败，请稍后再试！")),
					mRegisterView.getRequestTag());
		}
	}

	/**
	 * 第三方登录手机号绑定
	 * 
	 * @param phone
	 *            手机号码
	 * @param pwd
	 *            登录密码
	 * @param invite
	 *            邀请码
	 * @param open_id
	 *            第三方登录ID
	 * @param smsCode
	 *            短信验证码
	 */
	public void bindPhone(final String phone, final String pwd,
			final String invite, final int type, final String open_id,
			String smsCode) {
		if (mRegisterView != null) {
			mRegisterView.showLoading("正在绑定手机号...");
			// Starts from the user-token map, so the bind request carries the current login token
			// along with the phone fields.
			Map<String, String> params = API.getUserTokenMap();
			params.put("Phone", phone);
			params.put("Password", pwd);
			params.put("smsCode", smsCode);
			params.put("inviteCode", invite);
			ZmVolley.request(new ZmStringRequest(API.BindPhone, params,
					new VolleySuccessListener(mRegisterView, "绑定手机号", 3) {

						@Override
						public void onSuccessResponse(String response) {
							// type and open_id are not put into the request map; they only return
							// to the view here.
							mRegisterView.bindPhoneSuccess(phone, pwd, type,
									open_id);
						}
					}, new VolleyErrorListener(mRegisterView, "绑定手机号", "绑定手机号失败，请稍后再试！")),
					mRegisterView.getRequestTag());
		}
	}
}
