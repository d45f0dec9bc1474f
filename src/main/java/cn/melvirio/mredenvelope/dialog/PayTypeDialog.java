/*
 * Lets the user choose how to pay an order (three balance wallets, WeChat Pay or Alipay) in a
 * bottom dialog and hands the choice to an OnPayTypeListener. A checked radio button sets a
 * numeric payType; confirm validates that choice and, for a balance wallet, checks the amount
 * against that balance and asks for the pay password before reporting. The choice is reported
 * through getPayType, and onDismiss tells the listener whether the dialog closed after a confirmed
 * choice. showPayTypeDialog stores the order and balances that confirm reads, so it must run
 * before confirm.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.ui.fifth.activity.UpdatePayPwdActivity1;

public class PayTypeDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener {

	private RadioButton btn_pay_balance0, btn_pay_balance1, btn_pay_balance2, btn_pay_wx, btn_pay_ali;
	private View line_pay_balance0, line_pay_balance1, line_pay_balance2;
	private TextView tv_confirm;
	/**
	 * Without a listener, a valid confirm neither reports the choice nor closes the dialog.
	 */
	private OnPayTypeListener listener;

	public PayTypeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_pay_type, null);
		btn_pay_balance0 = (RadioButton) view.findViewById(R.id.btn_pay_balance0);
		line_pay_balance0 = view.findViewById(R.id.line_pay_balance0);
		btn_pay_balance1 = (RadioButton) view.findViewById(R.id.btn_pay_balance1);
		line_pay_balance1 = view.findViewById(R.id.line_pay_balance1);
		btn_pay_balance2 = (RadioButton) view.findViewById(R.id.btn_pay_balance2);
		line_pay_balance2 = view.findViewById(R.id.line_pay_balance2);
		btn_pay_wx = (RadioButton) view.findViewById(R.id.btn_pay_wx);
		btn_pay_ali = (RadioButton) view.findViewById(R.id.btn_pay_ali);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		// Initial zero balances; showPayTypeDialog rebuilds these labels with the amounts it is
		// given.
		btn_pay_balance0.setText(SpannableStringUtils.getBuilder("经销商余额").append("\n").append("可用余额0.00元")
				.setProportion(0.8f).setForegroundColor(ContextCompat.getColor(context, R.color.colorTextLighterGray))
				.create());
		btn_pay_balance1.setText(SpannableStringUtils.getBuilder("商家余额").append("\n").append("可用余额0.00元")
				.setProportion(0.8f).setForegroundColor(ContextCompat.getColor(context, R.color.colorTextLighterGray))
				.create());
		btn_pay_balance2.setText(SpannableStringUtils.getBuilder("用户余额").append("\n").append("可用余额0.00元")
				.setProportion(0.8f).setForegroundColor(ContextCompat.getColor(context, R.color.colorTextLighterGray))
				.create());
		btn_pay_wx.setText(SpannableStringUtils.getBuilder("微信支付").append("\n").append("推荐微信用户使用")
				.setProportion(0.8f).setForegroundColor(ContextCompat.getColor(context, R.color.colorTextLighterGray))
				.create());
		btn_pay_ali
				.setText(SpannableStringUtils.getBuilder("支付宝支付").append("\n").append("推荐支付宝用户使用")
						.setProportion(0.8f)
						.setForegroundColor(ContextCompat.getColor(context, R.color.colorTextLighterGray)).create());
		btn_pay_balance0.setOnCheckedChangeListener(this);
		btn_pay_balance1.setOnCheckedChangeListener(this);
		btn_pay_balance2.setOnCheckedChangeListener(this);
		btn_pay_ali.setOnCheckedChangeListener(this);
		btn_pay_wx.setOnCheckedChangeListener(this);
		tv_confirm.setOnClickListener(this);
		dialog = initBottomInputMethodDialog(view, context);
		// Tells the listener whether this close followed a confirm, then clears isConfirm so the
		// next showing starts unconfirmed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismiss(isConfirm);
				}
				isConfirm = false;
			}
		});
		return dialog;
	}

	/**
	 * Pay type codes: 0, 1 and 2 are the dealer, merchant and user balances, 3 is Alipay and 4 is
	 * WeChat Pay; -1 means nothing has been chosen yet. Nothing here resets it, so it keeps its
	 * last value across showings.
	 */
	private int payType = -1;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored; only the newly checked button sets the code.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_pay_ali:
				payType = 3;
				break;
			case R.id.btn_pay_balance0:
				payType = 0;
				break;
			case R.id.btn_pay_balance1:
				payType = 1;
				break;
			case R.id.btn_pay_balance2:
				payType = 2;
				break;
			case R.id.btn_pay_wx:
				payType = 4;
				break;
			}
		}
	}

	private AddOrder order;
	private double balance0, balance1, balance2;

	public void showPayTypeDialog(boolean isShowWallet, AddOrder order, double balance0, double balance1,
			double balance2) {
		// isShowWallet shows or hides all three balance options together with their divider lines.
		btn_pay_balance0.setVisibility(isShowWallet ? View.VISIBLE : View.GONE);
		line_pay_balance0.setVisibility(isShowWallet ? View.VISIBLE : View.GONE);
		btn_pay_balance1.setVisibility(isShowWallet ? View.VISIBLE : View.GONE);
		line_pay_balance1.setVisibility(isShowWallet ? View.VISIBLE : View.GONE);
		btn_pay_balance2.setVisibility(isShowWallet ? View.VISIBLE : View.GONE);
		line_pay_balance2.setVisibility(isShowWallet ? View.VISIBLE : View.GONE);
		this.order = order;
		this.balance0 = balance0;
		this.balance1 = balance1;
		this.balance2 = balance2;
		// The labels are rebuilt on every showing so they reflect the balances just passed in.
		btn_pay_balance0.setText(SpannableStringUtils.getBuilder("经销商余额").append("\n")
				.append("可用余额" + AtyUtils.get2Point(balance0) + "元").setProportion(0.8f)
				.setForegroundColor(ContextCompat.getColor(context, R.color.colorTextLighterGray)).create());
		btn_pay_balance1.setText(SpannableStringUtils.getBuilder("商家余额").append("\n")
				.append("可用余额" + AtyUtils.get2Point(balance1) + "元").setProportion(0.8f)
				.setForegroundColor(ContextCompat.getColor(context, R.color.colorTextLighterGray)).create());
		btn_pay_balance2.setText(SpannableStringUtils.getBuilder("用户余额").append("\n")
				.append("可用余额" + AtyUtils.get2Point(balance2) + "元").setProportion(0.8f)
				.setForegroundColor(ContextCompat.getColor(context, R.color.colorTextLighterGray)).create());
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			if (payType == -1) {
				AtyUtils.showShort(context, "请选择支付方式", false);
			} else if (payType == 0 || payType == 1 || payType == 2) {
				if (order != null) {
					// The balance check needs an order; with a null order it is skipped and the
					// flow goes straight to the pay password. For example, a PayAmount of 50 with
					// balance1 at 30 under payType 1 stops here with a toast.
					if (payType == 0 && order.PayAmount > balance0) {
						AtyUtils.showShort(context, "可用余额不足", false);
						return;
					}
					if (payType == 1 && order.PayAmount > balance1) {
						AtyUtils.showShort(context, "可用余额不足", false);
						return;
					}
					if (payType == 2 && order.PayAmount > balance2) {
						AtyUtils.showShort(context, "可用余额不足", false);
						return;
					}
				}
				// An empty stored pay password prompts the user to set one instead of paying, and
				// the dialog stays open.
				String PayPwd = (String) SpUtils.getData(context, "user_pay_pwd", "");
				if (TextUtils.isEmpty(PayPwd)) {
					new DefaultHintDialog(context).showHintDialog2("还没有设置支付密码，立即设置？",
							new ConfirmHintDialogListener() {
								@Override
								public void clickConfirmButton() {
									context.startActivity(new Intent(context, UpdatePayPwdActivity1.class));
								}
							});
				} else {
					new InputPayPwdDialog(context, new OnCallbackListener() {
						@Override
						public void onCallback(int type, Object... values) {
							// The entered password is kept in paypwd, so a later WeChat Pay or
							// Alipay confirm also passes it on.
							paypwd = (String) values[0];
							if (listener != null) {
								listener.getPayType(payType, order, paypwd);
								isConfirm = true;
								dismissDialog();
							}
						}
					}).showInputPayPwdDialog();
				}
			} else {
				// WeChat Pay and Alipay skip the balance and password checks and pass the current
				// paypwd, which is empty unless a password was entered earlier.
				if (listener != null) {
					listener.getPayType(payType, order, paypwd);
					isConfirm = true;
					dismissDialog();
				}
			}
			break;
		}
	}

	private boolean isConfirm;
	private String paypwd = "";

	public void setOnPayTypeListener(OnPayTypeListener listener) {
		this.listener = listener;
	}

	/**
	 * Implemented by the caller: getPayType receives the code, the order and the pay password held
	 * by this dialog; onDismiss receives whether the close followed a confirm.
	 */
	public interface OnPayTypeListener {
		public void getPayType(int payType, AddOrder order, String paypwd);

		public void onDismiss(boolean isConfirm);
	}

}
