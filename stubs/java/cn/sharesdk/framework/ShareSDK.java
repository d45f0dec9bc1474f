// Stand-in for ShareSDK's entry point: one Platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * getPlatform creates the four platforms itself when initSDK was never called; context is ignored.
 */
public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<>();
	static boolean removeCookieOnAuthorize;

	public static void initSDK(Context context) {
		platforms.clear();
		platforms.put(QQ.NAME, new QQ());
		platforms.put(QZone.NAME, new QZone());
		platforms.put(Wechat.NAME, new Wechat());
		platforms.put(WechatMoments.NAME, new WechatMoments());
	}

	public static Platform getPlatform(String name) {
		if (platforms.isEmpty()) {
			initSDK(null);
		}
		return platforms.get(name);
	}

	public static void removeCookieOnAuthorize(boolean remove) {
		removeCookieOnAuthorize = remove;
	}
}
