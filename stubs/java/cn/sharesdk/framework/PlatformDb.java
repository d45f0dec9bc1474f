// Stand-in for ShareSDK's stored account of a platform, filled when authorisation succeeds.
package cn.sharesdk.framework;

public class PlatformDb {

	String userId, userName, userIcon, userGender;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
