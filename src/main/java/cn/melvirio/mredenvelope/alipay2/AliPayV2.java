/*
 * Builds an Alipay app-pay order string, runs the SDK payment on a new thread and reports the
 * outcome on the UI thread through a listener. biz_content is a JSON object. The request
 * parameters are sorted by key, and their values are URL-encoded into key=value pairs joined by
 * "&". Only resultStatus "9000" counts as success.
 */
package cn.melvirio.mredenvelope.alipay2;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝app支付（payV2），结果在主线程回调
 */
public class AliPayV2 {

	/**
	 * Read from the alipay.app_id system property, with the literal as the fallback.
	 */
	private static final String APP_ID = System.getProperty("alipay.app_id", "YOUR_ALIPAY_APP_ID");

	private Activity activity;
	private OnAliPayV2ResultListener onAliPayV2ResultListener;

	public AliPayV2(Activity activity) {
		this.activity = activity;
	}

	public void setOnAliPayV2ResultListener(OnAliPayV2ResultListener onAliPayV2ResultListener) {
		this.onAliPayV2ResultListener = onAliPayV2ResultListener;
	}

	/**
	 * @param totalAmount 金额（元，两位小数）
	 * @param outTradeNo  订单号
	 * @param notifyUrl   支付结果通知地址
	 * @param extra       公用回传参数
	 */
	public void payV2(String totalAmount, String subject, String body, String outTradeNo, String notifyUrl, String extra) {
		// true makes fastjson keep insertion order, so biz_content lists its fields in the order
		// they are put here.
		JSONObject biz = new JSONObject(true);
		biz.put("out_trade_no", outTradeNo);
		biz.put("total_amount", totalAmount);
		biz.put("subject", subject);
		biz.put("body", body);
		biz.put("product_code", "QUICK_MSECURITY_PAY");
		// passback_params is left out entirely when extra is null or empty.
		if (!TextUtils.isEmpty(extra)) {
			biz.put("passback_params", extra);
		}
		// TreeMap sorts keys alphabetically, so the string always runs app_id, biz_content,
		// charset, method, notify_url, timestamp, version.
		Map<String, String> params = new TreeMap<>();
		params.put("app_id", APP_ID);
		params.put("biz_content", biz.toJSONString());
		params.put("charset", "utf-8");
		params.put("method", "alipay.trade.app.pay");
		params.put("notify_url", notifyUrl);
		// Formatted in the device's default time zone.
		params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		params.put("version", "1.0");
		StringBuilder orderInfo = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (orderInfo.length() > 0) {
					orderInfo.append("&");
				}
				// Only values are encoded; a null value makes encode throw, and the catch leaves
				// only the pairs built before it.
				orderInfo.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String order = orderInfo.toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask blocks until the payment flow returns, so it runs on this worker thread.
				Map<String, String> result = new PayTask(activity).payV2(order, true);
				final boolean success = TextUtils.equals(result.get("resultStatus"), "9000");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The listener is read when the result arrives, so it may be set after
						// payV2 is called; with none set, the result is dropped.
						if (onAliPayV2ResultListener != null) {
							if (success) {
								onAliPayV2ResultListener.aliPayV2Success();
							} else {
								onAliPayV2ResultListener.aliPayV2Failed();
							}
						}
					}
				});
			}
		}).start();
	}

	public interface OnAliPayV2ResultListener {
		void aliPayV2Success();

		void aliPayV2Failed();
	}
}
