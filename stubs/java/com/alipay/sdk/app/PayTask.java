// Billing stand-in for the Alipay SDK's PayTask: always answers unpaid (resultStatus 6001, user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Blocks like the real call, so call it off the main thread. */
	public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", "6001");
		result.put("memo", "用户中途取消");
		result.put("result", "");
		return result;
	}
}
