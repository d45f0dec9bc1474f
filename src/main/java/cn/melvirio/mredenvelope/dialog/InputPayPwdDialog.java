/*
 * Bottom dialog with a grid password field and a cancel button. Once every cell is filled, it
 * closes and hands the password to the callback with code 0. Cancel just closes it without calling
 * back.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.gridpassword.GridPasswordView;
import cn.melvirio.mredenvelope.R;

/**
 * 输入6位支付密码，输完后回调 onCallback(0, 密码)
 */
public class InputPayPwdDialog extends BaseDialog implements GridPasswordView.OnPasswordChangedListener {

	private GridPasswordView mGridPasswordView;
	private TextView tv_dialog_cancel;

	public InputPayPwdDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_input_pay_pwd, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		mGridPasswordView = (GridPasswordView) view.findViewById(R.id.mGridPasswordView);
		mGridPasswordView.setOnPasswordChangedListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	public void showInputPayPwdDialog() {
		// The previous entry is cleared before showing, and focus is forced after showDialog so
		// that input goes to the password grid as the dialog opens.
		mGridPasswordView.clearPassword();
		showDialog();
		mGridPasswordView.setForceInputViewGetFocus();
	}

	@Override
	public void onTextChanged(String psw) {

	}

	@Override
	public void onInputFinish(String psw) {
		dismissDialog();
		// With no listener set, the dialog still closes and the password is simply dropped.
		if (onCallbackListener != null) {
			onCallbackListener.onCallback(0, psw);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tv_dialog_cancel) {
			dismissDialog();
		}
	}
}
