/*
 * Shows the user's wallet balance and fans earnings, and links to the withdrawal, balance-record,
 * received-envelope, withdrawal-record and fans screens. initView binds the six text views and
 * routes five of them to onClick. Each onResume asks the presenter for wallet data, and
 * setUserWallet writes it to the screen. The stored balance is later handed to the withdrawal
 * screen.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.UserWallet;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.presenter.UserWalletPresenter;
import cn.melvirio.mredenvelope.view.UserWalletView;

/**
 * 用户 — 我的钱包
 * 
 */
public class UserWalletActivity extends BaseActivity<UserWalletPresenter>
		implements UserWalletView, View.OnClickListener {

	/**
	 * Last Money value received in setUserWallet; it stays 0 until data arrives, so an early tap
	 * on withdrawal passes 0.
	 */
	private double balance;
	private TextView tv_balance;
	private TextView tv_withdrawal;
	private TextView tv_balance_record;
	private TextView tv_red_history;// 领取的红包
	private TextView tv_withdrawal_record;
	private TextView tv_my_fans_money;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("钱包").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_wallet);
	}

	@Override
	public void initView() {
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
		tv_balance_record = (TextView) findViewById(R.id.tv_balance_record);
		tv_red_history = (TextView) findViewById(R.id.tv_red_history);
		tv_withdrawal_record = (TextView) findViewById(R.id.tv_withdrawal_record);
		tv_my_fans_money = (TextView) findViewById(R.id.tv_my_fans_money);
		
		tv_withdrawal.setOnClickListener(this);
		tv_balance_record.setOnClickListener(this);
		tv_red_history.setOnClickListener(this);
		tv_withdrawal_record.setOnClickListener(this);
		tv_my_fans_money.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_withdrawal:// 提现
			// Type 1 becomes 0 on the withdrawal screen, which sends type - 1 to its presenter,
			// and the balance lets that screen show an amount before its own request returns.
			startActivity(new Intent(mActivity, WithdrawalBalanceActivity.class)
					.putExtra("type", 1).putExtra("balance", balance));
			break;
		case R.id.tv_balance_record:// 余额明细
			startActivity(new Intent(mActivity, BalanceRecordListActivity.class));
			break;
		case R.id.tv_red_history:// 领取的红包
			startActivity(new Intent(mActivity, RedEnvelopeHistoryActivity.class));
			break;
		case R.id.tv_withdrawal_record:// 提现明细
			startActivity(new Intent(mActivity, WithdrawalRecordListActivity.class));
			break;
		case R.id.tv_my_fans_money:
			startActivity(new Intent(mActivity, UserFansActivity.class));
			break;
		}
	}

	@Override
	public UserWalletPresenter initPresenter() {
		return new UserWalletPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in initData refreshes the balance each time the user comes
		// back from a child screen, such as after a withdrawal.
		mPresenter.getMyMoneyInfo();
	}

	@Override
	public void setUserWallet(UserWallet data) {
		// A null result leaves the previous balance and texts unchanged.
		if (data != null) {
			balance = data.Money;
			tv_balance.setText(AtyUtils.get2Point(balance));
            // Fans earnings use API.get4Point while the balance above uses AtyUtils.get2Point, so
            // the two amounts are formatted by different helpers.
            tv_my_fans_money.setText("当前收益" + API.get4Point(data.FansMoney) + "元");
		}
	}

}
