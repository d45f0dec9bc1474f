/*
 * Base for dialogs that are their own click listener. The constructor calls the subclass
 * initDialog, which inflates a view, wires clicks to this object, and returns a Dialog built by
 * one of the helpers here. The helpers differ only in gravity, window animation and width; all use
 * the AfDialog style and wrap-content height.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * 对话框基类：构造时调用initDialog创建对话框，保存在dialog中
 */
public abstract class BaseDialog implements View.OnClickListener {

	/**
	 * Set once from initDialog's return; showDialog and dismissDialog check it for null,
	 * setOnDismissListener does not.
	 */
	public Dialog dialog;
	protected Context context;
	protected OnCallbackListener onCallbackListener;

	public BaseDialog(Context context) {
		this(context, null);
	}

	public BaseDialog(Context context, OnCallbackListener onCallbackListener) {
		this.context = context;
		this.onCallbackListener = onCallbackListener;
		// initDialog runs inside this constructor, before the subclass constructor body, so
		// subclass fields it assigns must not also have initialisers, or those would overwrite the
		// values afterwards.
		dialog = initDialog(context);
	}

	public abstract Dialog initDialog(Context context);

	@Override
	public abstract void onClick(View v);

	public void showDialog() {
		// Show and dismiss do nothing when the dialog is already in that state.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	/**
	 * 宽高自适应的对话框
	 */
	protected Dialog initWrapDialog(View view, Context context, int gravity, int animStyle) {
		return initDialog(view, context, gravity, animStyle, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 宽度铺满、高度自适应的对话框
	 */
	protected Dialog initMatchWrapDialog(View view, Context context, int gravity, int animStyle) {
		return initDialog(view, context, gravity, animStyle, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 底部弹出的对话框
	 */
	protected Dialog initBottomInputMethodDialog(View view, Context context) {
		// Full width at the bottom, with the input-method window animation.
		return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	/**
	 * 居中显示的对话框
	 */
	protected Dialog initCenterToastDialog(View view, Context context) {
		return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	private Dialog initDialog(View view, Context context, int gravity, int animStyle, int width) {
		Dialog dialog = new Dialog(context, R.style.AfDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		window.setWindowAnimations(animStyle);
		WindowManager.LayoutParams params = window.getAttributes();
		// width comes from the two wrappers as WRAP_CONTENT or MATCH_PARENT.
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		return dialog;
	}
}
