// Stands in for the Hyphenate chat SDK's EMClient: an in-process client, with no native library and no vendor server.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
	private static final EMClient instance = new EMClient();
	private final EMChatManager chatManager = new EMChatManager();
	private final EMGroupManager groupManager = new EMGroupManager();
	private String currentUser;

	public static EMClient getInstance() {
		return instance;
	}

	/** Any user name and password signs in; messages kept for the user while away then reach the listeners. */
	public void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		callback.onSuccess();
		chatManager.deliverOffline();
	}

	public void logout(boolean unbindToken, EMCallBack callback) {
		currentUser = null;
		callback.onSuccess();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}
}
