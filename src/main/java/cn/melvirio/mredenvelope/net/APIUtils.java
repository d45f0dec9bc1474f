/*
 * Static helpers that read the saved user session (token, login flag, ids, chat credentials) from
 * shared preferences with fixed defaults, wrap a base64 image as a one-element JSON array, and
 * format doubles to one or four decimal places.
 */
package cn.melvirio.mredenvelope.net;

import android.text.TextUtils;

import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.app.MyApplication;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIUtils extends JsonUtils {

	/**
	 * Builds a fresh map each call, so callers may add request parameters without touching later
	 * calls.
	 */
	public static Map<String, String> getUserTokenMap() {
		Map<String, String> params = new HashMap<>();
		params.put("token", getUserToken());
		return params;
	}

	public static String getUserToken() {
		return (String) SpUtils.getData(MyApplication.appContext, "user_token",
				"");
	}

	public static boolean isLogin() {
		return (Boolean) SpUtils.getData(MyApplication.appContext, "is_login",
				false);
	}

	public static String getUserId() {
		return (String) SpUtils
				.getData(MyApplication.appContext, "user_id", "0");
	}

	public static String getUserChatId() {
		return (String) SpUtils.getData(MyApplication.appContext,
				"user_chat_name", "");
	}

	public static String getUserChatPwd() {
		return (String) SpUtils.getData(MyApplication.appContext,
				"user_chat_pwd", "");
	}

	/**
	 * A null or empty image yields an empty string, not "[]".
	 */
	public static String base64ToArray(String image) {
		String result = "";
		if (!TextUtils.isEmpty(image)) {
			List<String> list = new ArrayList<String>();
			list.add(MyApplication.base64Header + image);
			result = JSON.toJSONString(list);
		}
		return result;
	}

	/**
	 * "#.0" drops the leading zero below 1, e.g. 0.5 formats as ".5" and is patched to "0.5";
	 * negatives such as "-.5" stay unpatched.
	 */
	public static String get1Point(double point) {
		String format = new DecimalFormat("#.0").format(point);
		if (format.startsWith(".")) {
			format = "0" + format;
		}
		return format;
	}

	/**
	 * Same patch, e.g. 0.5 gives ".5000", returned as "0.5000".
	 */
	public static String get4Point(double point) {
		String format = new DecimalFormat("#.0000").format(point);
		if (format.startsWith(".")) {
			format = "0" + format;
		}
		return format;
	}
	
}
