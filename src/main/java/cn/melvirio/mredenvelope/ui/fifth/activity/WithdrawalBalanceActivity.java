/*
 * Lets the user withdraw a preset amount of their balance to Alipay or WeChat after entering a pay
 * password. The intent supplies type and a first balance, and initData shows that balance and
 * requests withdrawal details with type - 1. setWithdrawalBalance then replaces the balance, loads
 * the explanation HTML and fills the amount grid, where a tap records index, id and money. The
 * type picker sets transferType and switches between the WeChat row and the Alipay fields.
 * withdrawalBalance checks the choices, asks for the pay password and passes the request to the
 * presenter, and withdrawalBalanceSuccess closes the screen.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.CashWithdrawalExplain;
import cn.melvirio.mredenvelope.bean.WithdrawalMoneyList;
import cn.melvirio.mredenvelope.dialog.InputPayPwdDialog;
import cn.melvirio.mredenvelope.presenter.WithdrawalBalancePresenter;
import cn.melvirio.mredenvelope.view.WithdrawalBalanceView;
import cn.melvirio.mredenvelope.net.API;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额提现
 * 
 */
public class WithdrawalBalanceActivity extends
		BaseActivity<WithdrawalBalancePresenter> implements
		WithdrawalBalanceView {

	private int type;
	private double balance;

	@Override
	public void initIntent(Intent intent) {
		// A missing extra falls back to 1, and every presenter call from this screen sends type -
		// 1.
		type = intent.getIntExtra("type", 1);
		balance = intent.getDoubleExtra("balance", 0);
	}

	private TextView tv_balance;
	private TextView tv_withdrawal_type;

	private View ll_withdrawal_wx;
	private TextView tv_user_wx;// 微信昵称

	private View ll_withdrawal_ali;
	private View line_name;
	private View ll_withdrawal_name;
	private EditText et_user_ali;// 提现ali
	private EditText et_user_name;// 真实姓名

	private GridView gv_withdrawal_money;

	private TextView tv_withdrawal;
	private WebView mWebView;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(
				R.drawable.back_black).setTitle("提现").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_withdrawal_balance);
	}

	@Override
	public void initView() {
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_withdrawal_type = (TextView) findViewById(R.id.tv_withdrawal_type);
		tv_withdrawal_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is built once, on the first tap, and later taps reopen the same
				// dialog.
				if (dialogType == null) {
					dialogType = new StringWheelDialog(mActivity, new OnCallbackListener() {
						@Override
						public void onCallback(int type, Object... obj) {
							// obj[0] is the picked position, so adding 1 maps position 0 (支付宝) to
							// 1 and position 1 (微信) to 2, which are the codes transferType uses.
							transferType = ((Integer) obj[0]) + 1;
							tv_withdrawal_type.setText((String) obj[1]);

							// Only one method's inputs are visible at a time: the WeChat row for
							// 2, and the Alipay account, divider and real name for 1.
							ll_withdrawal_wx.setVisibility(transferType == 2 ? View.VISIBLE : View.GONE);

							ll_withdrawal_ali.setVisibility(transferType == 1 ? View.VISIBLE : View.GONE);
							line_name.setVisibility(transferType == 1 ? View.VISIBLE : View.GONE);
							ll_withdrawal_name.setVisibility(transferType == 1 ? View.VISIBLE : View.GONE);
						}
					}, 1);
					List<String> list = new ArrayList<String>();
					list.add("支付宝");
					list.add("微信");
					dialogType.showStringWheelDialog("提现至", list);
				} else {
					dialogType.showDialog();
				}
			}
		});

		ll_withdrawal_wx = findViewById(R.id.ll_withdrawal_wx);
		tv_user_wx = (TextView) findViewById(R.id.tv_user_wx);
		tv_user_wx.setText((String) SpUtils.getData(mActivity, "user_wx_name", ""));

		ll_withdrawal_ali = findViewById(R.id.ll_withdrawal_ali);
		line_name = findViewById(R.id.line_name);
		ll_withdrawal_name = findViewById(R.id.ll_withdrawal_name);
		et_user_ali = (EditText) findViewById(R.id.et_user_ali);
		et_user_name = (EditText) findViewById(R.id.et_user_name);

		gv_withdrawal_money = (GridView) findViewById(R.id.gv_withdrawal_money);

		tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
		tv_withdrawal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				withdrawalBalance();
			}
		});

		mWebView = (WebView) findViewById(R.id.mWebView);

	}

	@Override
	public WithdrawalBalancePresenter initPresenter() {
		return new WithdrawalBalancePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// Shows the intent balance at once; setWithdrawalBalance overwrites it with the server's
		// Money when the reply arrives.
		tv_balance.setText(AtyUtils.get2Point(balance));
		mPresenter.getWithdrawalBalance(type - 1);
	}

	private CashWithdrawalExplain dataBean;

	@Override
	public void setWithdrawalBalance(CashWithdrawalExplain data) {
		// With null data nothing below runs, so the balance from the intent stays on screen and
		// the grid stays empty.
		this.dataBean = data;
		if (this.dataBean != null) {
			this.balance = dataBean.Money;
			tv_balance.setText(AtyUtils.get2Point(balance));
			// The explanation is prefixed with MyApplication.addData and loaded with API.IP as
			// base URL, so relative links in it resolve against that address.
			mWebView.loadDataWithBaseURL(API.IP, MyApplication.addData
					+ dataBean.WithdrawalExplain, "text/html", "UTF-8", null);
			// A null or empty list leaves the grid without an adapter, so money stays -1 and
			// withdrawalBalance keeps asking for an amount.
			if (dataBean.WithdrawalMoneyList != null && dataBean.WithdrawalMoneyList.size() > 0) {
				gv_withdrawal_money.setAdapter(new ZmAdapter<WithdrawalMoneyList>(
						mActivity, dataBean.WithdrawalMoneyList, R.layout.item_withdrawal_balance) {
					@Override
					public void init(ZmHolder holder, final WithdrawalMoneyList item, final int position) {
						LinearLayout ll_withdrawal_money = (LinearLayout) holder
								.getView(R.id.ll_withdrawal_money);
						TextView tv_withdrawal_money = (TextView) holder
								.getView(R.id.tv_withdrawal_money);
						tv_withdrawal_money.setText(item.DataContent + "元");
						// The cell whose position equals index gets the theme colour and theme
						// border, and every other cell gets the plain text colour and divider
						// border.
						tv_withdrawal_money.setTextColor(ContextCompat.getColor(
								mContext, index == position ? R.color.colorTheme
										: R.color.colorText));
						ll_withdrawal_money.setBackgroundResource(index == position ? R.drawable.shape_solid_white_2dp_stroke_theme
										: R.drawable.shape_solid_white_2dp_stroke_divider);
						ll_withdrawal_money.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping the selected cell again does nothing. Otherwise index,
								// id and money are updated, and notifyDataSetChanged redraws every
								// cell so the old highlight clears. For DataContent "10", money
								// becomes 10.0, and text that is not a number makes parseDouble
								// throw.
								if (index != position) {
									index = position;
									id = item.Id;
									money = Double.parseDouble(item.DataContent);
									notifyDataSetChanged();
								}
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Starts at 2 (WeChat) until the picker is used, so without a choice the withdrawal goes to
	 * WeChat and the Alipay fields are ignored.
	 */
	private int transferType = 2;// 1 支付宝  2 微信

	private StringWheelDialog dialogType;
	
	/**
	 * index -1 and money -1 mean no amount is chosen yet, and id stays empty until a cell is
	 * tapped.
	 */
	private int index = -1;
	private String id = "";
	private double money = -1;

	// 1.先去读取余额数据
	// 2.点击提现弹出支付密码弹框，验证支付密码
	private void withdrawalBalance() {
		// Checks run in order. No amount gives the first message, and a choice above the balance,
		// for example 100 with a balance of 50, gives the second.
		if (money == -1) {
			AtyUtils.showShort(mActivity, "请选择提现金额", false);
		} else if (money > balance) {
			AtyUtils.showShort(mActivity, "余额不足，无法提现", false);
		} else {
			final String aliPay = AtyUtils.getText(et_user_ali);
			final String aliName = AtyUtils.getText(et_user_name);
			// The Alipay account and real name are required only for Alipay, and for WeChat the
			// request sends empty strings in their place.
			if (transferType == 1) {
				if (TextUtils.isEmpty(aliPay)) {
					AtyUtils.showShort(mActivity, "请输入支付宝账号", false);
					return;
				}
				if (TextUtils.isEmpty(aliName)) {
					AtyUtils.showShort(mActivity, "请输入支付宝真实姓名", false);
					return;
				}
			}
			String PayPwd = (String) SpUtils.getData(mActivity, "user_pay_pwd", "");
			// With no stored pay password the user is only offered the password-setup screen, and
			// no withdrawal request is sent on this path.
			if (TextUtils.isEmpty(PayPwd)) {
				new DefaultHintDialog(mActivity).showHintDialog2("还没有设置支付密码，立即设置？", new ConfirmHintDialogListener() {
							@Override
							public void clickConfirmButton() {
								startActivity(new Intent(mActivity, UpdatePayPwdActivity1.class));
							}
						});
			} else {
				new InputPayPwdDialog(mActivity, new OnCallbackListener() {
							@Override
							public void onCallback(int type, Object... obj) {
								String paypwd = (String) obj[0];
								// The server receives the selected option's id, not the amount;
								// money is used only for the local balance check.
								mPresenter.withdrawalBalance(
										WithdrawalBalanceActivity.this.type - 1,
										id, paypwd,
										transferType == 1 ? aliPay : "",
										transferType == 1 ? aliName : "",
										transferType);
							}
						}).showInputPayPwdDialog();
			}
		}
	}

	@Override
	public void withdrawalBalanceSuccess() {
		// Reports success to a caller that started this screen for a result, then closes it.
		this.setResult(RESULT_OK);
		this.finish();
	}

}
