/*
 * Process-wide loading indicator shared by every screen. A Dialog belongs to the window of the
 * context it was built with, so showLoading rebuilds it whenever a different context asks,
 * dismissing the old one first. dismissLoading always drops the dialog and its context, so the
 * next show builds a new one.
 */
package cn.melvirio.aframework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.R;

/**
 * 全局唯一的加载框，显示在最近一次showLoading传入的页面上
 */
public class DefaultLoadingDialog {

	private static final DefaultLoadingDialog INSTANCE = new DefaultLoadingDialog();

	private Dialog dialog;
	private Context context;
	private TextView tv_loading;

	public static DefaultLoadingDialog getInstance() {
		return INSTANCE;
	}

	public void showLoading(Context context, String msg) {
		// A finishing activity can no longer show a window, so the call is ignored.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Same context with an existing dialog only changes the message, for example two calls in
		// a row from one screen reuse one window.
		if (dialog == null || this.context != context) {
			dismissLoading();
			View view = View.inflate(context, R.layout.af_dialog_loading, null);
			tv_loading = (TextView) view.findViewById(R.id.af_tv_loading);
			dialog = new Dialog(context, R.style.AfDialog);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			this.context = context;
		}
		tv_loading.setText(msg);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Releases the dialog and the context it holds.
		dialog = null;
		tv_loading = null;
		context = null;
	}
}
