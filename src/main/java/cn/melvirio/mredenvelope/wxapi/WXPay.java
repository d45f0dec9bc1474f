/*
 * Builds and signs a WeChat pay request and hands it to the WeChat app, reporting progress and
 * results to an OnWxPayResultListener. The result comes back in WXPayEntryActivity, so the pending
 * listener waits in the static payingListener until onPayResult or a failed send clears it. Only
 * one payment is tracked at a time.
 */
package cn.melvirio.mredenvelope.wxapi;

import android.app.Activity;

import cn.melvirio.aframework.utils.Md5Utils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信app支付：先生成预支付订单，再调起微信，结果由 WXPayEntryActivity 交回
 */
public class WXPay {

	/**
	 * Package-visible so that WXPayEntryActivity creates its API with the same app id.
	 */
	static final String APP_ID = System.getProperty("wxpay.app_id", "YOUR_WX_APP_ID");
	private static final String MCH_ID = System.getProperty("wxpay.mch_id", "YOUR_WX_MCH_ID");
	private static final String API_KEY = System.getProperty("wxpay.api_key", "YOUR_WX_API_KEY");

	/**
	 * 正在支付的订单的监听，WXPayEntryActivity 收到结果后回调
	 */
	static OnWxPayResultListener payingListener;

	private IWXAPI api;
	private OnWxPayResultListener onWxPayResultListener;

	public WXPay(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, APP_ID);
		api.registerApp(APP_ID);
	}

	public void setOnWxPayResultListener(OnWxPayResultListener onWxPayResultListener) {
		this.onWxPayResultListener = onWxPayResultListener;
	}

	/**
	 * @param totalFee 总金额（分）
	 */
	public void pay(String body, String totalFee, String outTradeNo, String notifyUrl, String attach) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = outTradeNo;// 预支付单号用商户订单号
		req.packageValue = "Sign=WXPay";
		// A UUID without dashes gives a random nonce of 32 hex digits; timeStamp is in seconds.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = attach;
		// TreeMap keeps the keys in alphabetical order for the signature string. That string is
		// "appid=…&noncestr=…&…&timestamp=…&key=" plus API_KEY, hashed with MD5 and upper-cased.
		Map<String, String> params = new TreeMap<>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		StringBuilder sign = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sign.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		req.sign = Md5Utils.GetMD5Code32(sign.append("key=").append(API_KEY).toString()).toUpperCase();
		if (onWxPayResultListener != null) {
			onWxPayResultListener.initWxOrderSuccess();
		}
		// Stored before sendReq. If sendReq returns false, it is cleared and payWxFailed is
		// reported straight away.
		payingListener = onWxPayResultListener;
		if (!api.sendReq(req)) {
			payingListener = null;
			if (onWxPayResultListener != null) {
				onWxPayResultListener.payWxFailed();
			}
		}
	}

	/**
	 * 微信返回支付结果
	 */
	static void onPayResult(BaseResp resp) {
		OnWxPayResultListener listener = payingListener;
		// The listener is read and then cleared, so each result is delivered once and a later
		// response finds no listener.
		payingListener = null;
		if (listener != null) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				listener.payWxSuccess();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				listener.payWxCancel();
			} else {
				listener.payWxFailed();
			}
		}
	}

	public interface OnWxPayResultListener {
		void initWxOrderSuccess();

		void initWxOrderFailed();

		void payWxSuccess();

		void payWxFailed();

		void payWxCancel();
	}
}
