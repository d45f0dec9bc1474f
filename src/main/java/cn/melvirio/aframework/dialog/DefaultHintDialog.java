/*
 * One reusable alert with a title, a message and one or two buttons. The overloads fill in default
 * texts and all end in the private show. That method rewrites every label and visibility on each
 * call, so a dialog shown first with two buttons and then with one does not keep the old cancel
 * button. Clicks reach the listener from the latest show call.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;

/**
 * 提示对话框：showHintDialog1只有确定按钮，showHintDialog2有取消和确定按钮。
 * 点击按钮先关闭对话框再回调监听。
 */
public class DefaultHintDialog extends BaseDialog {

	private TextView tv_title, tv_content, tv_cancel, tv_confirm;
	private View line;
	private DefaultHintDialogListener listener;

	public DefaultHintDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.af_dialog_hint, null);
		tv_title = (TextView) view.findViewById(R.id.af_tv_hint_title);
		tv_content = (TextView) view.findViewById(R.id.af_tv_hint_content);
		tv_cancel = (TextView) view.findViewById(R.id.af_tv_hint_cancel);
		tv_confirm = (TextView) view.findViewById(R.id.af_tv_hint_confirm);
		line = view.findViewById(R.id.af_line_hint);
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		// Centred, content-sized window with the toast animation.
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		// Closing first means the callback runs with this dialog already gone, so it may call a
		// show method on the same instance again.
		dismissDialog();
		if (listener != null) {
			// Only the two buttons have this listener, so any click other than confirm is the
			// cancel button.
			if (v == tv_confirm) {
				listener.clickConfirmButton();
			} else {
				listener.clickCancelButton();
			}
		}
	}

	public void showHintDialog1(String content, DefaultHintDialogListener listener) {
		showHintDialog1("确定", "提示", content, listener);
	}

	public void showHintDialog1(String title, String content, DefaultHintDialogListener listener) {
		showHintDialog1("确定", title, content, listener);
	}

	/**
	 * Parameter order: confirm text comes before title.
	 */
	public void showHintDialog1(String confirmText, String title, String content, DefaultHintDialogListener listener) {
		show(null, confirmText, title, content, listener);
	}

	public void showHintDialog2(String content, DefaultHintDialogListener listener) {
		showHintDialog2("提示", content, listener);
	}

	public void showHintDialog2(String title, String content, DefaultHintDialogListener listener) {
		showHintDialog2("取消", "确定", title, content, listener);
	}

	public void showHintDialog2(String cancelText, String confirmText, String title, String content,
			DefaultHintDialogListener listener) {
		show(cancelText, confirmText, title, content, listener);
	}

	/**
	 * cancelText为null时只显示确定按钮
	 */
	private void show(String cancelText, String confirmText, String title, String content,
			DefaultHintDialogListener listener) {
		this.listener = listener;
		tv_title.setText(title);
		// An empty or null title hides the title row instead of leaving a blank gap.
		tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		tv_content.setText(content);
		tv_confirm.setText(confirmText);
		tv_cancel.setText(cancelText);
		// Only null hides the cancel button, while an empty string still shows an empty one; the
		// divider follows the cancel button's visibility.
		tv_cancel.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
		line.setVisibility(tv_cancel.getVisibility());
		showDialog();
	}
}
