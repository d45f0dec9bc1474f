/*
 * Base activity that checks the stored login token with the server on every resume, listens on the
 * local broadcast bus while it exists, and offers logout, exit and resend-countdown helpers.
 * onCreate registers a MyActivityReceiver that sends the new-message action to onReceivedMessage
 * and any other action to onReceivedBroadcast, and onDestroy unregisters it and cancels the
 * countdown timer. logoutChat leads to exitApp, which clears user data, finishes every activity
 * and kills the process.
 */
package cn.melvirio.mredenvelope.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.jpush.JPushUtils;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.share.ShareSdkUtils;
import cn.melvirio.mredenvelope.ui.LoginActivity;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.easeui.EaseChatUtils;
import com.hyphenate.easeui.listener.chat.ChatLogoutListener;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public abstract class BaseActivity<P extends BasePresenter> extends AfActivity<P> {

	private DefaultHintDialog exitDialog;

	@Override
	public boolean enableSliding() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkToken();
	}

	/**
	 * Sends a request only when the user is logged in; the request carries the user's token map
	 * and is tagged with REQUEST_TAG.
	 */
	protected void checkToken() {
		if (API.isLogin()) {
			Map<String, String> map = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest(API.CheckTokenIsUser, map,
					new VolleySuccessListener(this, "验证token") {

				@Override
				public void onSuccessResponse(String result) {

				}

				// onResponse is overridden so code 401 is handled before the default listener sees
				// it. A 401 clears stored preferences and shows the server message in a dialog
				// that cannot be cancelled; confirming finishes all activities and opens
				// LoginActivity. Any other code goes to the default handling.
				@Override
				public void onResponse(String result) {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getIntValue("Code") == 401) {// token过期
						SpUtils.clearData(mActivity);
						DefaultHintDialog dialogExit = new DefaultHintDialog(mActivity);
						dialogExit.dialog.setCancelable(false);
						dialogExit.showHintDialog1(obj.getString("Message"), new ConfirmHintDialogListener() {

							@Override
							public void clickConfirmButton() {
								AtyManager.getInstance().finishAllActivity();
								startActivity(new Intent(mActivity, LoginActivity.class));
							}
						});
					} else {
						super.onResponse(result);
					}
				}
			}, new VolleyErrorListener(this, "验证token")), REQUEST_TAG);
		}
	}

	protected LocalBroadcastManager broadcastManager;
	protected IntentFilter intentFilter;

	public static final String ACTION_NEW_MESSAGE_RECEIVED = "action_new_message_received";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Receiver and filter are created once per instance and registered on each create, then
		// unregistered in onDestroy.
		if (broadcastManager == null) {
			broadcastManager = LocalBroadcastManager.getInstance(this);
		}
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
		}
		intentFilter.addAction(ACTION_NEW_MESSAGE_RECEIVED);
		if (receiver == null) {
			receiver = new MyActivityReceiver();
		}
		broadcastManager.registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the countdown stops the timer thread from posting label updates to a
		// destroyed screen.
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (broadcastManager != null && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	protected BaseActivity<P>.MyActivityReceiver receiver;

	/**
	 * Inner class, so the hooks it calls run on the activity that registered it.
	 */
	public class MyActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (TextUtils.equals(intent.getAction(), ACTION_NEW_MESSAGE_RECEIVED)) {
					onReceivedMessage();
				} else {
					onReceivedBroadcast(context, intent);
				}
			}
		}

	}

	protected void onReceivedMessage() {
		AtyUtils.i("MyActivityReceiver", "收到新消息");
	}

	protected void onReceivedBroadcast(Context context, Intent intent) {
		AtyUtils.i("MyActivityReceiver", "收到广播");
	}

	/**
	 * Result code -1 leads to exitApp, directly when isConflict is true and after a toast
	 * otherwise; any other code only shows the returned text.
	 */
	protected void logoutChat(final boolean isConflict) {
		EaseChatUtils.getInstance(this).logoutChat(true, new ChatLogoutListener() {
			@Override
			public void logoutResult(int code, String result) {
				if (code == -1) {
					if (isConflict) {
						exitApp();
					} else {
						logoutApp();
					}
				} else {
					AtyUtils.showShort(mActivity, result, false);
				}
			}
		});
	}

	protected void exitApp() {
		clearUserData();
		AtyManager.getInstance().finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.gc();
		System.exit(0);
	}

	protected void logoutApp() {
		AtyUtils.showShort(mActivity, "退出成功", false);
		exitApp();
	}

	/**
	 * The QQ and WeChat login flags are read before SpUtils.clearData wipes them, so this order
	 * must stay.
	 */
	protected void clearUserData() {
		// 删除极光推送别名
		JPushUtils.getInstance().setAlias("");
		// 取消第三方登录授权
		if ((Boolean) SpUtils.getData(mActivity, "is_login_qq", false)) {
			ShareSdkUtils.thirdLogout(QQ.NAME);
		}
		if ((Boolean) SpUtils.getData(mActivity, "is_login_wx", false)) {
			ShareSdkUtils.thirdLogout(Wechat.NAME);
		}
		SpUtils.clearData(mActivity);
	}

	/**
	 * Seconds left in the countdown; only changed inside runnables posted to the view.
	 */
	protected int time;
	protected Timer countDownTimer;// 倒计时，页面销毁时取消

	/**
	 * Starts only when the label reads exactly the idle text, so taps during a countdown do not
	 * start a second timer. After a 1 s delay it ticks every second, showing 60s down to 1s, then
	 * restores the label and cancels the timer. Ticks run on the timer thread and post UI changes
	 * to the view. The timer is cancelled when the screen is destroyed.
	 */
	protected void countDown(final TextView textView) {
		if ("获取验证码".equals(textView.getText().toString().trim())) {
			time = 60;
			final Timer timer = new Timer();
			countDownTimer = timer;
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					textView.post(new Runnable() {

						@Override
						public void run() {
							if (time <= 0) {
								textView.setEnabled(true);
								textView.setText("获取验证码");
								textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
								timer.cancel();
							} else {
								textView.setEnabled(false);
								// Shows the current value and then decrements it: the first tick
								// shows 60s and the last shows 1s, and the next tick sees 0 and
								// restores the label.
								textView.setText(Integer.toString(time--) + "s后重发");
								textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextHint));
							}
						}
					});
				}
			}, 1000, 1000);
		}
	}

}
