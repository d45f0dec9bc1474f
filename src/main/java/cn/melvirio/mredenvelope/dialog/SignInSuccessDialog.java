/*
 * A centered dialog shown after a sign-in, telling the user how many draws they earned today.
 * Callers use showSignInSuccessDialog, which fills the message, keeps the total draw count and
 * shows the dialog. Tapping the draw entry opens LuckyDrawActivity with that total; either tapped
 * view then closes the dialog.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.ui.first.activity.LuckyDrawActivity;

public class SignInSuccessDialog extends BaseDialog {
	
	private TextView tv_count_today, tv_lucky_draw;
	private ImageView iv_close_dialog;
	
	public SignInSuccessDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_sign_in_success, null);
		tv_count_today = (TextView) view.findViewById(R.id.tv_count_today);
		tv_lucky_draw = (TextView) view.findViewById(R.id.tv_lucky_draw);
		iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
		tv_lucky_draw.setOnClickListener(this);
		iv_close_dialog.setOnClickListener(this);
		return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_lucky_draw) {
			// The activity receives the overall total under "count", not today's count.
			context.startActivity(new Intent(context, LuckyDrawActivity.class).putExtra("count", count_all));
		}
		dismissDialog();
	}

	/**
	 * Kept between showSignInSuccessDialog and the click that starts the draw screen.
	 */
	private int count_all;
	
	public void showSignInSuccessDialog(int count_today, int count_all) {
		// The field must already be bound by initDialog before this is called.
		tv_count_today.setText("恭喜你获得" + count_today + "次抽奖机会！");
		this.count_all = count_all;
		showDialog();
	}
}
