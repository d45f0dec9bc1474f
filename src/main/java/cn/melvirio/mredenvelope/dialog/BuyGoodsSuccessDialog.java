/*
 * Shows a centered popup holding a purchased goods code: initDialog inflates the layout and keeps
 * the code label, showBuyGoodsSuccessDialog fills that label and shows the dialog, and the close
 * icon dismisses it.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.mredenvelope.R;

public class BuyGoodsSuccessDialog extends BaseDialog {

	private TextView tv_goods_code;

	public BuyGoodsSuccessDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_buy_goods_success, null);
		tv_goods_code = (TextView) view.findViewById(R.id.tv_goods_code);
		view.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
		return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		dismissDialog();
	}

	public void showBuyGoodsSuccessDialog(String code) {
		tv_goods_code.setText(code);
		showDialog();
	}

}
