/*
 * Base activity for screens that take payments. In onCreate it builds a pay-type dialog, an
 * AliPayV2 client and a WXPay client, and registers itself as the listener of each, so all their
 * callbacks arrive here. getPayType starts payment according to the chosen type. Each result
 * callback, except initWxOrderSuccess, hides the loading indicator, shows a toast, then calls the
 * subclass hook paySuccess or payFailed, and payFinish after it. On every resume it also fetches
 * user info to refresh the three balance fields, then calls setBalance, which subclasses override
 * to display them.
 */
package cn.melvirio.mredenvelope.base;

import android.os.Bundle;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.alipay2.AliPayV2;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.dialog.PayTypeDialog;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.wxapi.WXPay;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public abstract class BasePayActivity<P extends BasePresenter> extends BaseActivity<P> implements PayTypeDialog.OnPayTypeListener, AliPayV2.OnAliPayV2ResultListener, WXPay.OnWxPayResultListener {

	protected PayTypeDialog dialogPay;// 选择支付方式对话框
	protected AliPayV2 mAliPayV2;// 支付宝支付
	protected WXPay mWXPay;// 微信app支付
	/**
	 * Filled by getBalance: balance0 from SellerMoney1, balance1 from SellerMoney and balance2
	 * from Money. They stay 0.0 until a fetch returns at least one UserInfo.
	 */
	protected double balance0, balance1, balance2;// 余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These objects are created here and are null before onCreate runs, so getPayType can only
		// be used after that.
		dialogPay = new PayTypeDialog(mActivity);
		dialogPay.setOnPayTypeListener(this);
		mAliPayV2 = new AliPayV2(mActivity);
		mAliPayV2.setOnAliPayV2ResultListener(this);
		mWXPay = new WXPay(mActivity);
		mWXPay.setOnWxPayResultListener(this);
	}

	@Override
	public void getPayType(int payType, AddOrder order, String paypwd) {
		double money = order.PayAmount;
		String number = order.BillNumber;
		String payDesc = "支付"+AtyUtils.get2Point(money)+"元";
		// There is no default branch: any payType outside 0–4 starts nothing and fires no
		// callback, so payFinish is never called.
		switch (payType) {
		// Types 0, 1 and 2 call payBalanceSuccess directly, and no request is made for them here.
		case 0:
			payBalanceSuccess();
			break;
		case 1:
			payBalanceSuccess();
			break;
		case 2:
			payBalanceSuccess();
			break;
		case 3:// 支付宝
			mAliPayV2.payV2(AtyUtils.get2Point(money), "支付", payDesc, number,
					API.IP+order.AlipayNotify, "");// 支付宝支付
			break;
		case 4:// 微信
			// Amount in fen, rounded half up. Adding 0.5 before the int cast also absorbs
			// floating-point error: 19.99 × 100 is 1998.9999999999998, plus 0.5 gives 1999.4999…,
			// which truncates to 1999. For 12.345: 1234.5 + 0.5 = 1235.
			int total_fee = (int) (100 * money + 0.5);// 总金额(单位:分)
			// The fee is passed as a decimal string, with the notify URL built the same way as for
			// type 3.
			mWXPay.pay(payDesc, total_fee+"", number, API.IP+order.WxpayNotify, "");// 微信app支付
			break;
		}
	}

	private void payBalance(int type, String orderNum, String pwd) {
		showLoading("正在支付...");
		Map<String, String> params = null;
		ZmStringRequest request = new ZmStringRequest(null, params, new VolleySuccessListener(this, "余额支付", 3) {
			@Override
			public void onSuccessResponse(String result) {
				payBalanceSuccess();
			}
			@Override
			public void onResponse(String response) {
				// Only replies accepted by API.filterJson reach the parent handling; any other
				// reply is reported as a failed payment.
				if (API.filterJson(response)) {
					super.onResponse(response);
				} else {
					payBalanceFailed();
				}
			}
		}, new VolleyErrorListener(this, "余额支付") {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The framework's error handling runs first, then the failure toast and hooks.
				super.onErrorResponse(error);
				payBalanceFailed();
			}
		});
		ZmVolley.request(request, REQUEST_TAG);
	}

	/**
	 * paySuccess runs before payFinish, so the subclass records the result before its common
	 * cleanup.
	 */
	private void payBalanceSuccess() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		paySuccess();
		payFinish();
	}

	private void payBalanceFailed() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
		payFailed();
		payFinish();
	}

	/**
	 * 支付成功
	 */
	public abstract void paySuccess();

	/**
	 * 支付失败
	 */
	public abstract void payFailed();

	/**
	 * 支付成功或失败或取消支付
	 */
	public abstract void payFinish();

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is fetched again on every resume, so values are current after returning from
		// another screen.
		getBalance();
	}

	/**
	 * 获取余额
	 */
	private void getBalance() {
		Map<String, String> params = API.getUserTokenMap();
		ZmStringRequest request = new ZmStringRequest(API.GetUserInfo, params, new VolleyDatasListener<UserInfo>(this, "获取余额", UserInfo.class) {
			@Override
			public void onDatasResponse(List<UserInfo> datas) {
				// A null or empty list leaves the previous balances unchanged, and only the first
				// entry is read.
				if (datas != null && datas.size() > 0) {
					UserInfo userInfo = datas.get(0);
					balance0 = userInfo.SellerMoney1;
					balance1 = userInfo.SellerMoney;
					balance2 = userInfo.Money;
				}
			}
			@Override
			public void onResponse(String response) {
				// setBalance runs after the parent handling whether or not any data came back. The
				// error listener calls it too, so subclasses get the callback on every outcome,
				// possibly with unchanged values.
				super.onResponse(response);
				setBalance();
			}
		}, new VolleyErrorListener(this, "获取余额") {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				setBalance();
			}
		});
		ZmVolley.request(request, REQUEST_TAG);
	}

	/**
	 * 设置余额
	 */
	protected void setBalance() {

	}

	@Override
	public void initWxOrderSuccess() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
	}

	@Override
	public void initWxOrderFailed() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
		payFailed();
		payFinish();
	}

	@Override
	public void payWxSuccess() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		paySuccess();
		payFinish();
	}

	@Override
	public void payWxFailed() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
		payFailed();
		payFinish();
	}

	@Override
	public void payWxCancel() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付取消", false);
		payFailed();
		payFinish();
	}

	@Override
	public void aliPayV2Success() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		paySuccess();
		payFinish();
	}

	@Override
	public void aliPayV2Failed() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
		payFailed();
		payFinish();
	}

}
