/*
 * Lazily created singleton that remembers a context, which marks init as done, and the current
 * alias. getInstance is synchronized, so only one instance is made.
 */
package cn.melvirio.mredenvelope.jpush;

import android.content.Context;

/**
 * 极光推送：记住初始化状态和别名（用户id，退出登录时为""）
 */
public class JPushUtils {

	private static JPushUtils instance;

	private Context context;
	private String alias = "";

	public static synchronized JPushUtils getInstance() {
		if (instance == null) {
			instance = new JPushUtils();
		}
		return instance;
	}

	public void init(Context context, boolean debug) {
		this.context = context;
	}

	public boolean isInit() {
		return context != null;
	}

	public void setAlias(String alias) {
		// Null is stored as an empty string, so getAlias never returns null.
		this.alias = alias == null ? "" : alias;
	}

	public String getAlias() {
		return alias;
	}
}
