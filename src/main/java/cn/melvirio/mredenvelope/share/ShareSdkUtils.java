/*
 * Static helpers that drive ShareSDK for third-party login, logout, and sharing to QQ, QZone,
 * WeChat friends and WeChat Moments. Each share method first checks its required strings with
 * TextUtils.isEmpty. It then builds a Platform.ShareParams, picks one image source by a fixed
 * precedence, registers the caller's listener on the platform it looked up, and calls share. The
 * outcome reaches the caller only through that listener. If a required field is null or empty, the
 * method returns without doing anything, and the listener never hears back.
 */
package cn.melvirio.mredenvelope.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSdkUtils {
	
	/**
	 * 第三方登录。
	 * 
	 * @param name
	 *            Platform.NAME
	 * @param listener
	 *            SharedSDK平台动作监听。
	 */
	public static void thirdLogin(String name, PlatformActionListener listener) {
		// A null or empty name makes the call a no-op, and the listener is never called.
		if (!TextUtils.isEmpty(name)) {
			Platform plat = ShareSDK.getPlatform(name);
			if (plat != null) {
				// Removing a still-valid authorization first forces a fresh authorization on every
				// login, so the result describes the account just chosen rather than a stored one.
				if (plat.isAuthValid()) {
					plat.removeAccount(true);
				}
				plat.SSOSetting(false); // true表示不使用SSO授权方式
				// The listener is set before showUser so the user-info result reaches it;
				// BindWxActivity handles that result under action 8.
				plat.setPlatformActionListener(listener); // 设置事件回调
				// 获取用户资料
				plat.showUser(null);
			}
		}
	}

	/**
	 * 第三方退出登录。
	 * 
	 * @param name
	 *            Platform.NAME
	 */
	public static void thirdLogout(String name) {
		if (!TextUtils.isEmpty(name)) {
			Platform plat = ShareSDK.getPlatform(name);
			if (plat.isAuthValid()) {
				plat.removeAccount(true);
			}
		}
		// This runs even when name is empty, so every logout call clears cookies kept during
		// authorization.
		ShareSDK.removeCookieOnAuthorize(true);
	}

	/**
	 * 分享到QQ。
	 * 
	 * @param title
	 *            分享标题
	 * @param titleUrl
	 *            分享链接
	 * @param text
	 *            分享内容
	 * @param imageUrl
	 *            分享图片网络链接
	 * @param imagePath
	 *            分享图片本地路径
	 * @param listener
	 *            SharedSDK平台动作监听
	 */
	public static void shareToQQ(String title, String titleUrl, String text, String imageUrl,
			String imagePath, PlatformActionListener listener) {
		// Title, link and text must all be non-empty, and at least one of imageUrl or imagePath
		// must be given.
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(titleUrl)
				&& !TextUtils.isEmpty(text)
				&& (!TextUtils.isEmpty(imageUrl) || !TextUtils
						.isEmpty(imagePath))) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(title);
			sp.setTitleUrl(titleUrl);
			sp.setText(text);
			// The network URL wins over the local path: if both are given, only imageUrl is sent.
			if (!TextUtils.isEmpty(imageUrl)) {
				sp.setImageUrl(imageUrl);
			} else if (!TextUtils.isEmpty(imagePath)) {
				sp.setImagePath(imagePath);
			}
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(listener);
			qq.share(sp);
		}
	}

	/**
	 * 分享到QQ空间。
	 * 
	 * @param title
	 *            分享标题
	 * @param titleUrl
	 *            分享链接
	 * @param text
	 *            分享内容
	 * @param imageUrl
	 *            分享图片网络链接
	 * @param imagePath
	 *            分享图片本地路径
	 * @param site
	 *            站点名称
	 * @param siteUrl
	 *            站点链接
	 * @param listener
	 *            SharedSDK平台动作监听
	 */
	public static void shareToQzone(String title, String titleUrl, String text,
			String imageUrl, String imagePath, String site, String siteUrl,
			PlatformActionListener listener) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(titleUrl)
				&& !TextUtils.isEmpty(text) && !TextUtils.isEmpty(site)
				&& !TextUtils.isEmpty(siteUrl)
				&& (!TextUtils.isEmpty(imageUrl) || !TextUtils
						.isEmpty(imagePath))) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(title);
			sp.setTitleUrl(titleUrl);
			sp.setText(text);
			if (!TextUtils.isEmpty(imageUrl)) {
				sp.setImageUrl(imageUrl);
			} else if (!TextUtils.isEmpty(imagePath)) {
				sp.setImagePath(imagePath);
			}
			// Site name and site link are extra QZone fields, already required by the guard above.
			sp.setSite(site);
			sp.setSiteUrl(siteUrl);
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.setPlatformActionListener(listener);
			qzone.share(sp);
		}
	}

	/**
	 * 分享到微信。
	 * 
	 * @param title
	 *            分享标题
	 * @param text
	 *            分享内容
	 * @param imageUrl
	 *            分享图片网络链接
	 * @param imagePath
	 *            分享图片本地路径
	 * @param imageData
	 *            分享图片Bitmap
	 * @param url
	 *            分享链接
	 * @param listener
	 *            SharedSDK平台动作监听
	 */
	public static void shareToWx(String title, String text, String imageUrl,
			String imagePath, Bitmap imageData, String url,
			PlatformActionListener listener) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)
				&& !TextUtils.isEmpty(url)
				&& (!TextUtils.isEmpty(imageUrl)
						|| !TextUtils.isEmpty(imagePath) || imageData != null)) {
			Platform.ShareParams sp = new Platform.ShareParams();
			// The share goes out as a web page, with url as the link target. The image source
			// precedence is imageUrl, then imagePath, then the Bitmap, so the Bitmap is used only
			// when both strings are empty.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			sp.setText(text);
			if (!TextUtils.isEmpty(imageUrl)) {
				sp.setImageUrl(imageUrl);
			} else if (!TextUtils.isEmpty(imagePath)) {
				sp.setImagePath(imagePath);
			} else if (imageData != null) {
				sp.setImageData(imageData);
			}
			sp.setUrl(url);
			Platform wx = ShareSDK.getPlatform(Wechat.NAME);
			wx.setPlatformActionListener(listener);
			wx.share(sp);
		}
	}

	/**
	 * 分享到微信朋友圈。
	 * 
	 * @param title
	 *            分享标题
	 * @param imageUrl
	 *            分享图片网络链接
	 * @param imagePath
	 *            分享图片本地路径
	 * @param imageData
	 *            分享图片Bitmap
	 * @param url
	 *            分享链接
	 * @param listener
	 *            SharedSDK平台动作监听
	 */
	public static void shareToWzone(String title, String imageUrl,
			String imagePath, Bitmap imageData, String url,
			PlatformActionListener listener) {
		// Unlike shareToWx, no text is required or sent; only a title, url and one image source
		// are needed.
		if (!TextUtils.isEmpty(title)
				&& !TextUtils.isEmpty(url)
				&& (!TextUtils.isEmpty(imageUrl)
						|| !TextUtils.isEmpty(imagePath) || imageData != null)) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			if (!TextUtils.isEmpty(imageUrl)) {
				sp.setImageUrl(imageUrl);
			} else if (!TextUtils.isEmpty(imagePath)) {
				sp.setImagePath(imagePath);
			} else if (imageData != null) {
				sp.setImageData(imageData);
			}
			sp.setUrl(url);
			Platform wzone = ShareSDK.getPlatform(WechatMoments.NAME);
			wzone.setPlatformActionListener(listener);
			wzone.share(sp);
		}
	}
	
}
