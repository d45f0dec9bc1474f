/*
 * A centered dialog that collects a verification code for a voucher or a goods item.
 * showVerifyCodeDialog sets the title and hint for the type, clears the field and shows the
 * dialog. Confirm passes the type and entered code to onCallback and closes. An empty entry shows
 * the hint as a short message and keeps the dialog open.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;

public class VerifyCodeDialog extends BaseDialog {

	private TextView tv_dialog_title, tv_dialog_confirm;
	private EditText et_content;

	public VerifyCodeDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_verify_code, null);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		et_content = (EditText) view.findViewById(R.id.et_content);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		// Only the confirm view gets this click listener.
		return initCenterToastDialog(view, context);
	}

	private int type;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_dialog_confirm) {
			String code = AtyUtils.getText(et_content);
			// Returning here skips the dismissal, so the user can retry.
			if (TextUtils.isEmpty(code)) {
				AtyUtils.showShort(context, et_content.getHint(), false);
				return;
			}
			if (onCallbackListener != null) {
				onCallbackListener.onCallback(type, code);
			}
		}
		// Reached only after a non-empty code, since confirm is the only registered view.
		dismissDialog();
	}

	public void showVerifyCodeDialog(int type) {
		this.type = type;
		// Types other than 1 and 2 keep the title and hint from the previous call.
		if (type == 1) {
			tv_dialog_title.setText("代金券验证");
			et_content.setHint("设置代金券验证码");
		} else if (type == 2) {
			tv_dialog_title.setText("商品验证");
			et_content.setHint("设置商品验证码");
		}
		// Clears any code left from an earlier showing.
		et_content.setText(null);
		showDialog();
	}

}
