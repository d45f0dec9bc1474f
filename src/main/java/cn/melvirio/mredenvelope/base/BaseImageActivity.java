/*
 * Base activity for image screens that turns sliding off and, on every resume, asks the server
 * whether the stored login token is still valid. Nothing is sent when API.isLogin() is false. A
 * reply with code 401 clears saved user data and shows a dialog that cannot be dismissed by
 * tapping outside it. Its confirm button closes every activity and opens LoginActivity. Any other
 * reply goes through the success listener's normal handling.
 */
package cn.melvirio.mredenvelope.base;

import android.content.Intent;

import cn.melvirio.aframework.activity.AfImageActivity;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.LoginActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public abstract class BaseImageActivity<P extends BasePresenter> extends AfImageActivity<P> {

	/**
	 * Returning false turns sliding off for every subclass that does not override this.
	 */
	@Override
	public boolean enableSliding() {
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, not just on create, so an expired token is caught whenever the user
		// comes back to any screen built on this class.
		checkToken();
	}

	/**
	 * 单点登录
	 */
	protected void checkToken() {
		if (API.isLogin()) {
			Map<String, String> params = API.getUserTokenMap();
			// The request carries only the user token map.
			ZmStringRequest request = new ZmStringRequest(API.CheckTokenIsUser, params, new VolleySuccessListener(this, "验证token") {
				// Left empty because a valid token needs no action here.
				@Override
				public void onSuccessResponse(String result) {
				}
				@Override
				public void onResponse(String response) {
					JSONObject obj = JSON.parseObject(response);
					// fastjson's getIntValue gives 0 when "Code" is missing, so such a reply takes
					// the else branch.
					int code = obj.getIntValue("Code");
					if (code == 401) {// 登录过期
						// User data is cleared before the dialog appears, so it is already gone
						// even if the confirm button is never pressed.
						SpUtils.clearData(mActivity);// 清除用户信息
						DefaultHintDialog dialogExit = new DefaultHintDialog(mActivity);
						dialogExit.dialog.setCancelable(false);// 设置此属性点击外部不会消失
						dialogExit.showHintDialog1(obj.getString("Message"), new ConfirmHintDialogListener() {
							@Override
							public void clickConfirmButton() {
								// All open activities are finished first, then the login screen is
								// started, so no earlier screen stays behind it.
								AtyManager.getInstance().finishAllActivity();
								startActivity(new Intent(mActivity, LoginActivity.class));
							}
						});
					} else {// 登录没有过期
						// Replies with any code other than 401 go to the parent listener's
						// standard handling.
						super.onResponse(response);
					}
				}
			}, new VolleyErrorListener(this, "验证token"));
			// Sent under REQUEST_TAG, the same tag the payment base class uses for its requests.
			ZmVolley.request(request, REQUEST_TAG);
		}
	}
}
