// Stands in for the EaseUI kit's EaseUserUtils.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseImageLoader;

public class EaseUserUtils {
	public static EaseUser getUserInfo(String username) {
		EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
		return provider == null ? null : provider.getUser(username);
	}

	public static void setUserAvatar(Context context, String username, ImageView imageView) {
		EaseUser user = getUserInfo(username);
		loadAvatar(context, user == null ? null : user.getAvatar(), imageView);
	}

	public static void setUserNick(String username, TextView textView) {
		EaseUser user = getUserInfo(username);
		textView.setText(user == null ? username : user.getNick());
	}

	/** Through EaseUI's image loader when the app set one; a null url clears the view. */
	static void loadAvatar(Context context, String url, ImageView imageView) {
		EaseImageLoader imageLoader = EaseUI.getInstance().getImageLoader();
		// A missing user or avatar leaves the view empty here, where EaseUI shows its default
		// avatar.
		if (url == null) {
			imageView.setImageDrawable(null);
		} else if (imageLoader != null) {
			imageLoader.loadImage(url, imageView);
		} else {
			Glide.with(context).load(url).into(imageView);
		}
	}
}
