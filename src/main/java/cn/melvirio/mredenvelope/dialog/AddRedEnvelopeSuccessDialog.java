/*
 * Shows a centered dialog carrying a red-envelope code. Callers pass the code to
 * showAddRedEnvelopeSuccessDialog, which writes it into the label found during initDialog and then
 * shows the dialog. Both wired views dismiss it, and the see-code label first opens
 * RedEnvelopeCodeActivity.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.ui.fifth.activity.RedEnvelopeCodeActivity;

/**
 * 使用红包码领取红包成功
 * 
 */
public class AddRedEnvelopeSuccessDialog extends BaseDialog {

	private TextView tv_red_envelope_code;

	public AddRedEnvelopeSuccessDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_add_red_envelope_success, null);
		tv_red_envelope_code = (TextView) view.findViewById(R.id.tv_red_envelope_code);
		view.findViewById(R.id.tv_see_code).setOnClickListener(this);
		view.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
		return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_see_code:
			context.startActivity(new Intent(context, RedEnvelopeCodeActivity.class));
			break;
		}
		// Runs for both the see-code label and the close icon, so neither click leaves the dialog
		// open.
		dismissDialog();
	}

	public void showAddRedEnvelopeSuccessDialog(String code) {
		// Needs initDialog to have run first, because that is where tv_red_envelope_code is
		// assigned.
		tv_red_envelope_code.setText(code);
		showDialog();
	}
}
