/*
 * Typed reads and writes on one private preferences file. The Java type of the value, or of the
 * default on reads, selects the typed accessor. Writes use apply.
 */
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，值的类型由value或默认值决定
 */
public class SpUtils {

	private static final String FILE_NAME = "af_share_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Every other type, such as Double or String, is stored as its toString text.
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}

	/**
	 * The default must match the stored type: after putData(ctx, "n", 3), getData(ctx, "n", 0)
	 * returns Integer 3. A default of another type reads the key through the wrong getter.
	 */
	public static Object getData(Context context, String key, Object defaultValue) {
		SharedPreferences sp = sp(context);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		// A null default also reads the key as a string.
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}

	public static void clearData(Context context) {
		sp(context).edit().clear().apply();
	}
}
