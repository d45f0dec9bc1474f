/*
 * Shows a centered ad image in a dialog; tapping the image opens BecomePartnerActivity and closes
 * the dialog, while the close icon only closes it.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.ui.fifth.activity.BecomePartnerActivity;

public class RedEnvelopeAdDialog extends BaseDialog {

	private ImageView iv_ad_dialog;
	private ImageView iv_close_dialog;

	public RedEnvelopeAdDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_red_envelope_ad, null);
		iv_ad_dialog = (ImageView) view.findViewById(R.id.iv_ad_dialog);
		iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
		iv_ad_dialog.setOnClickListener(this);
		iv_close_dialog.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The ad case has no break, so it falls through to the close case and the dialog is
		// dismissed right after the activity is started.
		case R.id.iv_ad_dialog:
			context.startActivity(new Intent(context, BecomePartnerActivity.class));
		case R.id.iv_close_dialog:
			dismissDialog();
			break;
		}
	}
}
