/*
 * Lets the user rent an ad slot, or reserve one when type is 1, for a chosen number of days, and
 * pay for it. The presenter supplies the daily price and the day limit. The minus and plus buttons
 * move count between 1 and max and refresh the total, and the buy button opens the pay-type
 * dialog. Payment makes two passes through getPayType: the first has no order and asks the
 * presenter to create one; the second carries the order returned by the success callbacks and
 * hands it to BasePayActivity.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.BaseTitlebar.OnClickMenuListener;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BasePayActivity;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.bean.BuyAdvertisingInfo;
import cn.melvirio.mredenvelope.presenter.BuyPartnerAdPresenter;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.view.BuyPartnerAdView;

public class BuyPartnerAdActivity extends BasePayActivity<BuyPartnerAdPresenter> implements
		BuyPartnerAdView, OnClickListener {

	private String id;
	private int type;
	private TextView tv_ad_price;
	private TextView tv_pay_price;
	private ImageView iv_jian;
	private TextView tv_ad_count;
	private ImageView iv_jia;
	private TextView tv_ad_day;
	private TextView tv_buy_ad;

	/**
	 * Upper day limit from the server; it stays 0 until setBuyAdvertisingInfo runs, which keeps
	 * the plus button blocked before then.
	 */
	private int max;
	private int count;
	private double price;
	private int mPayType;
	private String mpaypwd;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		id = intent.getStringExtra("id");
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(type == 1 ? "预约广告位" : "租广告位")
				.setMenuImage(R.drawable.ic_menu_help_center)
				.setMenuListener(new OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 3));
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_buy_partner_ad);
	}

	@Override
	public void initView() {
		tv_ad_price = (TextView) findViewById(R.id.tv_ad_price);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		iv_jian = (ImageView) findViewById(R.id.iv_jian);
		tv_ad_count = (TextView) findViewById(R.id.tv_ad_count);
		iv_jia = (ImageView) findViewById(R.id.iv_jia);
		tv_ad_day = (TextView) findViewById(R.id.tv_ad_day);
		tv_buy_ad = (TextView) findViewById(R.id.tv_buy_ad);
		
		iv_jian.setOnClickListener(this);
		iv_jia.setOnClickListener(this);
		tv_buy_ad.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_jian:
			// count starts at 1 in initData, so the floor is one day.
			if (count == 1) {
				AtyUtils.showShort(mActivity, "最少购买1天", false);
				return;
			}
			count--;
			setPayPrice();
			tv_ad_count.setText(String.valueOf(count));
			break;
		case R.id.iv_jia:
			// Uses >= so count cannot pass max, and the check also blocks the button while max is
			// still 0.
			if (count >= max) {
				AtyUtils.showShort(mActivity, "最多购买" + max + "天", false);
				return;
			}
			count++;
			setPayPrice();
			tv_ad_count.setText(String.valueOf(count));
			break;
		case R.id.tv_buy_ad:
			dialogPay.showPayTypeDialog(true, null, balance0, balance1, balance2);
			break;
		}
	}

	@Override
	public void getPayType(int payType, AddOrder order, String paypwd) {
		// A null order marks the first pass: the choice is saved so the success callbacks can
		// replay it, then the order is created. The presenter receives the pay type minus 2; for
		// example, a pay type of 3 is sent as 1.
		if (order == null) {
			mPayType = payType;
			mpaypwd = paypwd;
			if (type == 1) {
				mPresenter.bespeakPartnerAd(id, count + "", mPayType - 2, mpaypwd);
			} else {
				mPresenter.buyPartnerAd(id, count + "", mPayType - 2, mpaypwd);
			}
		} else {
			// The second pass, which has a created order, goes to the base class for the actual
			// payment.
			super.getPayType(payType, order, paypwd);
		}
	}

	@Override
	public BuyPartnerAdPresenter initPresenter() {
		return new BuyPartnerAdPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		count = 1;
		mPresenter.getBuyAdvertisingInfo(id);
	}

	@Override
	public void setBuyAdvertisingInfo(BuyAdvertisingInfo data) {
		if (data != null) {
			max = data.MaxBuyDays;
			price = data.Price;
			tv_ad_price.setText("每天单价为" + AtyUtils.get2Point(price) + "元");
			setPayPrice();
			tv_ad_count.setText(String.valueOf(count));
			tv_ad_day.setText("最多可购买" + max + "天");
		}
	}

	private void setPayPrice() {
		// The total is price times count; for example, 12.5 per day for 3 days gives 37.5, shown
		// after a ¥ sign at 0.4 proportion.
		tv_pay_price.setText(SpannableStringUtils.getBuilder("¥")
				.setProportion(0.4f).append(" ").append(AtyUtils.get2Point(price * count)).create());
	}

	@Override
	public void buyPartnerAdSuccess(AddOrder order) {
		// Re-enters getPayType with the saved type and password, now with an order, so payment
		// proceeds.
		getPayType(mPayType, order, mpaypwd);
	}

	@Override
	public void bespeakPartnerAdSuccess(AddOrder order) {
		getPayType(mPayType, order, mpaypwd);
	}

	@Override
	public void paySuccess() {
		setResult(Activity.RESULT_OK);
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
		// Closing the pay dialog without confirming also closes the screen.
		if (!isConfirm) {
			finish();
		}
	}

}
