/*
 * Turns ShareSDK platform callbacks into a short toast plus an optional typed callback. Each
 * callback logs the action code. For code 8 (authorization) or 9 (sharing) it posts a Runnable to
 * the activity's UI thread, which shows the toast and then calls the matching listener if one was
 * supplied. Any other code is only logged. The listeners are fixed at construction, and either one
 * may be null.
 */
package cn.melvirio.mredenvelope.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public final class MyPlatformActionListener implements PlatformActionListener {

	public static final String TAG = "PlatformActionListener";
	
	public interface OnAuthFinishListener {
		void onAuthComplete(Platform platform);
		void onAuthCancel();
		void onAuthError();
	}
	
	public interface OnSharedFinishListener {
		void onSharedComplete();
		void onSharedCancel();
		void onSharedError();
	}
	
	/**
	 * Used as the toast context and to reach the UI thread, so it must be non-null for every
	 * handled action code.
	 */
	private Activity activity;
	private OnSharedFinishListener onSharedFinishListener;
	private OnAuthFinishListener onAuthFinishListener;

	public MyPlatformActionListener(Activity activity) {
		this(activity, null, null);
	}
	
	public MyPlatformActionListener(Activity activity, OnSharedFinishListener onSharedFinishListener) {
		this(activity, onSharedFinishListener, null);
	}
	
	public MyPlatformActionListener(Activity activity, OnAuthFinishListener onAuthFinishListener) {
		this(activity, null, onAuthFinishListener);
	}
	
	/**
	 * The shorter constructors delegate here with null for the listener they omit. A share-only
	 * instance therefore skips auth notifications without error, and an auth-only one skips share
	 * notifications.
	 */
	public MyPlatformActionListener(Activity activity, OnSharedFinishListener onSharedFinishListener, 
			OnAuthFinishListener onAuthFinishListener) {
		this.activity = activity;
		this.onSharedFinishListener = onSharedFinishListener;
		this.onAuthFinishListener = onAuthFinishListener;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i(TAG, "onCancel");
		Log.i(TAG, "action：" + action);
		switch (action) {
		case 8: // 获取用户信息（授权）
			// The listener call sits after the toast inside the same Runnable, so it also runs on
			// the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
					if(onAuthFinishListener != null) onAuthFinishListener.onAuthCancel();
				}
			});
			break;
		case 9: // 分享
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
					if(onSharedFinishListener != null) onSharedFinishListener.onSharedCancel();
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.i(TAG, "onComplete");
		Log.i(TAG, "action：" + action);
		switch (action) {
		case 8: // 获取用户信息（授权）
			activity.runOnUiThread(new Runnable() {// 使用Runnable
				public void run() {
					Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
					// Only the success path passes the Platform on, so the caller can read the
					// authorized account; cancel and error give the listener no details.
					if(onAuthFinishListener != null) onAuthFinishListener.onAuthComplete(platform);
				}
			});
			break;
		case 9: // 分享
			activity.runOnUiThread(new Runnable() {// 使用Runnable
				public void run() {
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
					if(onSharedFinishListener != null) onSharedFinishListener.onSharedComplete();
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.i(TAG, "onError");
		Log.i(TAG, "action：" + action);
		// The Throwable is only logged and is not passed on to onAuthError or onSharedError.
		Log.i(TAG, t.toString());
		switch (action) {
		case 8: // 获取用户信息（授权）
			activity.runOnUiThread(new Runnable() {// 使用Runnable
				public void run() {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
					if(onAuthFinishListener != null) onAuthFinishListener.onAuthError();
				}
			});
			break;
		case 9: // 分享
			activity.runOnUiThread(new Runnable() {// 使用Runnable
				public void run() {
					Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					if(onSharedFinishListener != null) onSharedFinishListener.onSharedError();
				}
			});
			break;
		default:
			break;
		}
	}
	
}
