// Stands in for the EaseUI kit's EaseUI (with the project's group profile provider and image loader).
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseImageLoader;

public class EaseUI {
	private static EaseUI instance;
	private EaseUserProfileProvider userProvider;
	private EaseGroupProfileProvider groupProvider;
	private EaseImageLoader imageLoader;
	private EaseAvatarOptions avatarOptions;

	public static synchronized EaseUI getInstance() {
		if (instance == null) {
			instance = new EaseUI();
		}
		return instance;
	}

	/** The in-process SDK needs no set-up, so this always succeeds. */
	public boolean init(Context context, EMOptions options) {
		return true;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}

	public void setGroupProfileProvider(EaseGroupProfileProvider groupProvider) {
		this.groupProvider = groupProvider;
	}

	public EaseGroupProfileProvider getGroupProfileProvider() {
		return groupProvider;
	}

	public void setImageLoader(EaseImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public EaseImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setAvatarOptions(EaseAvatarOptions avatarOptions) {
		this.avatarOptions = avatarOptions;
	}

	public EaseAvatarOptions getAvatarOptions() {
		return avatarOptions;
	}

	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	public interface EaseGroupProfileProvider {
		EaseGroup getGroup(String key);
	}
}
