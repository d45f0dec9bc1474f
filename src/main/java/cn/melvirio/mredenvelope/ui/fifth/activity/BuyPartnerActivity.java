/*
 * Shows one partner offer taken from the intent and buys it through the pay flow of
 * BasePayActivity. The buy button opens the pay-type dialog. The first getPayType call, which has
 * no order yet, asks the presenter to create one. buyPartnerSuccess then calls getPayType again
 * with that order, and this time the call is handed to the base class to pay. A successful payment
 * returns the district name as the result, and the screen closes when payment ends or the dialog
 * is dismissed without confirming.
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
import cn.melvirio.mredenvelope.base.BasePayActivity;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.bean.BecomePartnerList;
import cn.melvirio.mredenvelope.presenter.BuyPartnerPresenter;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.view.BuyPartnerView;

public class BuyPartnerActivity extends BasePayActivity<BuyPartnerPresenter> implements BuyPartnerView {
	
	private BecomePartnerList partner;
	private TextView tv_partner_title, tv_partner_price, tv_buy_partner;

	@Override
	public void initIntent(Intent intent) {
		partner = (BecomePartnerList) intent.getSerializableExtra("partner");
		if (partner == null) {
			finish();
		}
	}
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle("合伙人")
				.setMenuImage(R.drawable.ic_menu_help_center).setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// 帮助中心
						startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 2));
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_buy_partner);
	}

	@Override
	public void initView() {
		tv_partner_title = (TextView) findViewById(R.id.tv_partner_title);
		tv_partner_price = (TextView) findViewById(R.id.tv_partner_price);
		tv_buy_partner = (TextView) findViewById(R.id.tv_buy_partner);

		tv_buy_partner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The balances come from BasePayActivity; no order is passed, so the choice comes
				// back to getPayType with a null order.
				dialogPay.showPayTypeDialog(true, null, balance0, balance1, balance2);
			}
		});
	}

	@Override
	public BuyPartnerPresenter initPresenter() {
		return new BuyPartnerPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		tv_partner_title.setText(partner.ProvinceName+partner.CityName+partner.CountyName+"合伙人");
		// The yearly cost is shown with two decimals.
		tv_partner_price.setText("¥ " + AtyUtils.get2Point(partner.CostMoeny) + "/年");
	}
	
	/**
	 * Kept between the two getPayType calls, because buyPartnerSuccess only receives the order.
	 */
	private int mPayType;
	private String mpaypwd;
	
	@Override
	public void getPayType(int payType, AddOrder order, String paypwd) {
		if (order == null) {// 未生成订单，请生成订单
			mPayType = payType;
			mpaypwd = paypwd;
			// The order request gets the chosen pay type minus 2.
			mPresenter.buyPartnerAd(partner.Id, mPayType - 2, mpaypwd);
		} else {
			super.getPayType(payType, order, paypwd);
		}
	}
	
	@Override
	public void buyPartnerSuccess(AddOrder order) {
		getPayType(mPayType, order, mpaypwd);
	}
	
	@Override
	public void paySuccess() {
		// The caller gets RESULT_OK with the bought district's name under "district".
		setResult(RESULT_OK, new Intent().putExtra("district", partner.CountyName));
	}
	
	@Override
	public void payFailed() {
	}

	@Override
	public void payFinish() {
		finish();
	}

	@Override
	public void onDismiss(boolean isConfirm) {
		// Closing the pay dialog without confirming leaves the screen.
		if (!isConfirm) {
			finish();
		}
	}
}
