package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.gridpassword.GridPasswordView;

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
		int padding = AtyUtils.dip2px(context, 15);
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.WHITE);
		view.setPadding(padding, padding, padding, padding);
		LinearLayout top = new LinearLayout(context);
		tv_dialog_cancel = new TextView(context);
		tv_dialog_cancel.setText("取消");
		tv_dialog_cancel.setOnClickListener(this);
		top.addView(tv_dialog_cancel, new LinearLayout.LayoutParams(-2, -2));
		TextView tv_title = new TextView(context);
		tv_title.setText("请输入支付密码");
		tv_title.setTextSize(16);
		tv_title.setTextColor(Color.BLACK);
		tv_title.setGravity(Gravity.CENTER);
		top.addView(tv_title, new LinearLayout.LayoutParams(0, -2, 1));
		view.addView(top, new LinearLayout.LayoutParams(-1, -2));
		mGridPasswordView = new GridPasswordView(context, null);
		mGridPasswordView.setOnPasswordChangedListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, AtyUtils.dip2px(context, 48));
		params.topMargin = padding;
		view.addView(mGridPasswordView, params);
		return initBottomInputMethodDialog(view, context);
	}

	public void showInputPayPwdDialog() {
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
