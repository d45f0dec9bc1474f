/*
 * Shows the dialog_add_illegality_success layout centered with a toast animation. The close label
 * is the only view wired to onClick, so every click that reaches the handler dismisses the dialog.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.mredenvelope.R;

/**
 * 添加违规词成功弹窗
 * 
 */
public class AddIllegalitySuccessDialog extends BaseDialog {

	public AddIllegalitySuccessDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_add_illegality_success, null);
		view.findViewById(R.id.tv_dialog_close).setOnClickListener(this);
		return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		dismissDialog();
	}
}
