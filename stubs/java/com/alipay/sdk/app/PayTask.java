// Billing stand-in for the Alipay SDK's PayTask: answers unpaid (resultStatus 6001, user cancelled) unless test code called PayTask.setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static boolean paid;

	/** For tests only: makes payV2 answer paid (9000) instead of cancelled (6001). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public PayTask(Activity activity) {
	}

	/** Blocks like the real call, so call it off the main thread. */
	public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", paid ? "9000" : "6001");
		result.put("memo", paid ? "" : "用户中途取消");
		result.put("result", "");
		return result;
	}
}
