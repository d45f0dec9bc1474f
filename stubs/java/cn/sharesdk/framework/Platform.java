// Stand-in for ShareSDK's platform: showUser authorises at once as the user of the sharesdk.userId / sharesdk.nickname system properties; share completes. Results reach the listener on the main looper.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * showUser fills the stored account from system properties without contacting any service, and
 * share reports success without sending anything. Either result is posted to the main looper and
 * reaches only onComplete, never onError or onCancel. removeAccount ignores its cookie flag.
 */
public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	public static class ShareParams {

		String title, titleUrl, text, imageUrl, imagePath, site, siteUrl, url;
		Bitmap imageData;
		int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;
	private boolean sso = true;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return db.userId != null;
	}

	public void removeAccount(boolean removeCookie) {
		db.userId = null;
		db.userName = null;
		db.userIcon = null;
		db.userGender = null;
	}

	public void SSOSetting(boolean disable) {
		sso = !disable;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		db.userId = System.getProperty("sharesdk.userId", "o6_bmjrPTlm6_2sgVt7hMZOPfL2M");
		db.userName = System.getProperty("sharesdk.nickname", "微信用户");
		db.userIcon = "";
		db.userGender = "m";
		final HashMap<String, Object> res = new HashMap<>();
		res.put("openid", db.userId);
		res.put("nickname", db.userName);
		complete(ACTION_USER_INFOR, res);
	}

	public void share(ShareParams params) {
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}
}
