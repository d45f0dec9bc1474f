/*
 * Reads server replies shaped as an object with a code, a message and a data array. The key names
 * are static, so init changes them for every later call. Each public method parses the text again,
 * and any parse failure becomes null.
 */
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 解析服务器返回的json：{"Code":200, "Message":"...", "Data":[...]}，键名由init设置
 */
public class JsonUtils {

	/**
	 * 请求成功的Code
	 */
	private static final int CODE_SUCCESS = 200;

	private static String codeKey = "Code";
	private static String messageKey = "Message";
	private static String dataKey = "Data";

	/**
	 * 设置解析的json键名
	 */
	public static void init(String codeKey, String messageKey, String dataKey) {
		JsonUtils.codeKey = codeKey;
		JsonUtils.messageKey = messageKey;
		JsonUtils.dataKey = dataKey;
	}

	private static JSONObject parse(String json) {
		try {
			return JSON.parseObject(json);
		} catch (Exception e) {
			AtyUtils.i("JsonUtils", "json解析失败：" + json);
			return null;
		}
	}

	/**
	 * 请求是否成功
	 */
	public static boolean filterJson(String json) {
		JSONObject obj = parse(json);
		// getIntValue gives 0 for a missing key, so a reply without the code key counts as failed.
		return obj != null && obj.getIntValue(codeKey) == CODE_SUCCESS;
	}

	/**
	 * 把Data数组解析成列表，没有Data时返回null
	 */
	public static <T> List<T> parseJson(String json, Class<T> clazz) {
		JSONObject obj = parse(json);
		// Null when the text does not parse or has no array under dataKey.
		JSONArray data = obj == null ? null : obj.getJSONArray(dataKey);
		return data == null ? null : data.toJavaList(clazz);
	}

	/**
	 * 服务器返回的提示信息
	 */
	public static String getMessage(String json) {
		JSONObject obj = parse(json);
		return obj == null ? null : obj.getString(messageKey);
	}

	public static void showErrorMsg(Context context, String json) {
		String msg = getMessage(json);
		// A missing or empty message shows nothing.
		if (!TextUtils.isEmpty(msg)) {
			AtyUtils.showShort(context, msg, false);
		}
	}
}
