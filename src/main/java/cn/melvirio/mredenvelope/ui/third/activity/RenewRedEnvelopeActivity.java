/*
 * Renews the red envelope named by the "id" extra. The user picks a location and scope through
 * ChooseLocationActivity, enters amount and count, and then chooses how to pay. renewRedEnvelope
 * validates the input and opens the pay-type dialog. getPayType with a null order asks the
 * presenter to renew, and renewRedEnvelopeSuccess calls getPayType again with the returned order,
 * which the base class handles. paySuccess posts an event and sets the result code, and payFinish
 * closes the screen. The rules text shown in the WebView comes from the presenter at start-up.
 */
package cn.melvirio.mredenvelope.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BasePayActivity;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.mredenvelope.presenter.RenewRedEnvelopePresenter;
import cn.melvirio.mredenvelope.view.RenewRedEnvelopeView;
import cn.melvirio.mredenvelope.net.API;

import zm.bus.event.BusProvider;

/**
 * 续费 红包界面
 */
public class RenewRedEnvelopeActivity extends BasePayActivity<RenewRedEnvelopePresenter> implements RenewRedEnvelopeView, View.OnClickListener {

	private String id;
	private TextView tv_red_envelope_address, tv_renew_red_envelope;
	private EditText et_red_envelope_count, et_red_envelope_money;
	private WebView mWebView;
	/**
	 * Used as an index into scopeStr; index 0 gives an empty label.
	 */
	private int scope;// 1 = 1千米, 2 = 3千米, 3 = 5千米 4 = 区/县, 5 = 市, 6 = 省, 7 = 全国
	private String[] scopeStr = { "", "一公里", "三公里", "五公里", "全区县", "全市", "全省", "全国" };
	private String province, city, district, address, code;
	private double latitude, longitude;
	private double money;
	private long count;
	private int mPayType;
	private String mpaypwd;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("红包续费").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_renew_red_envelope);
	}

	@Override
	public RenewRedEnvelopePresenter initPresenter() {
		return new RenewRedEnvelopePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initView() {
		tv_red_envelope_address = (TextView) findViewById(R.id.tv_red_envelope_address);
		et_red_envelope_count = (EditText) findViewById(R.id.et_red_envelope_count);
		et_red_envelope_money = (EditText) findViewById(R.id.et_red_envelope_money);
		mWebView = (WebView) findViewById(R.id.mWebView);
		tv_renew_red_envelope = (TextView) findViewById(R.id.tv_renew_red_envelope);

		tv_red_envelope_address.setOnClickListener(this);
		tv_renew_red_envelope.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_red_envelope_address:
			// Request code 2 is the one matched in onActivityResult.
			startActivityForResult(new Intent(mActivity, ChooseLocationActivity.class), 2);
			break;
		case R.id.tv_renew_red_envelope:
			renewRedEnvelope();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data keeps the previous selection.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 2:
				scope = data.getIntExtra("scope", 0);
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				district = data.getStringExtra("district");
				address = data.getStringExtra("address");
				latitude = data.getDoubleExtra("latitude", 0);
				longitude = data.getDoubleExtra("longitude", 0);
				// For example, scope 3 shows the address followed by "(五公里)".
				tv_red_envelope_address.setText(address + "(" + scopeStr[scope] + ")");
				break;
			}
		}
	}

	@Override
	public void initData() {
		mPresenter.getRenewRedEnvelopeRules();
	}

	@Override
	public void setRenewRedEnvelopeRules(String details) {
		// The HTML is prefixed with MyApplication.addData, and API.IP is the base URL for
		// resolving relative links.
		mWebView.loadDataWithBaseURL(API.IP, MyApplication.addData + details, "text/html", "UTF-8", null);
	}

	/** 续费红包 */
	private void renewRedEnvelope() {
		if (TextUtils.isEmpty(address)) {
			AtyUtils.showShort(mActivity, "请选择位置", false);
		} else if (AtyUtils.isTextEmpty(et_red_envelope_money)) {
			AtyUtils.showShort(mActivity, "请输入红包金额", false);
		} else if (AtyUtils.isTextEmpty(et_red_envelope_count)) {
			AtyUtils.showShort(mActivity, "请输入红包个数", false);
		} else {
			money = Double.parseDouble(AtyUtils.getText(et_red_envelope_money));
			count = Long.parseLong(AtyUtils.getText(et_red_envelope_count));
			String unit = "";
			// Scopes 6 and 7 need at least 10 yuan and 100 envelopes, with at most 50 per yuan.
			// For example, money 12.5 allows (int)625 envelopes.
			if (scope == 6 || scope == 7) {
				unit = scope == 6 ? "全省" : "全国";
				if (money < 10) {
					AtyUtils.showShort(mActivity, unit + "红包金额至少10元", false);
					return;
				} else if (count < 100) {
					AtyUtils.showShort(mActivity, unit + "红包数量至少100个", false);
					return;
				} else {
					int allCount = (int) (50 * money);
					if (count > allCount) {
						AtyUtils.showShort(mActivity, unit + "红包数量最多" + allCount + "个", false);
						return;
					}
				}
			} else {
				if (money < 1) {
					AtyUtils.showShort(mActivity, "红包金额至少1元", false);
					return;
				} else if (count < 5) {
					AtyUtils.showShort(mActivity, "红包数量至少5个", false);
					return;
				} else {
					// Other scopes need at least 1 yuan and 5 envelopes, with at most 20 per yuan.
					// For example, money 2.75 gives (int)55.0 = 55.
					int allCount = (int) (20 * money);
					if (count > allCount) {
						AtyUtils.showShort(mActivity, "红包数量最多" + allCount + "个", false);
						return;
					}
				}
			}
			dialogPay.showPayTypeDialog(true, null, balance0, balance1, balance2);
		}
	}

	@Override
	public void getPayType(int payType, AddOrder addOrder, String paypwd) {
		// A null order means the call came from the pay-type dialog. The type and password are
		// saved so they can be passed again once the order exists, and the presenter receives
		// mPayType - 2.
		if (addOrder == null) {
			mPayType = payType;
			mpaypwd = paypwd;
			mPresenter.renewRedEnvelope(id, scope, address, latitude, longitude, money, count, mPayType - 2, mpaypwd);
		} else {
			super.getPayType(payType, addOrder, paypwd);
		}
	}

	@Override
	public void renewRedEnvelopeSuccess(AddOrder addOrder) {
		// A null order leaves the screen open with nothing further happening.
		if (addOrder != null) {
			code = addOrder.RedeemCode;
			// This replays the saved type and password with the new order, so the base class
			// carries out the payment.
			getPayType(mPayType, addOrder, mpaypwd);
		}
	}

	@Override
	public void paySuccess() {
		BusProvider.getInstance().post(new RedEnvelopeEvent(1));
		// This only sets the result carrying the redeem code; payFinish is what closes the screen.
		setResult(RESULT_OK, new Intent().putExtra("code", code));
	}

	@Override
	public void payFailed() {
	}

	@Override
	public void payFinish() {
		finish();
	}

	@Override
	public void onDismiss(boolean confirm) {
		// Dismissing without confirming closes the screen.
		if (!confirm) {
			finish();
		}
	}

}
