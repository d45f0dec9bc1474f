/*
 * Extends VersionView with results for password login and third-party login; the third-party
 * result adds type and openId.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.mredenvelope.bean.UserInfo;

public interface LoginView extends VersionView {

	void loginSuccess(UserInfo data);

	void thirdLoginSuccess(int type, String openId, UserInfo data);

}
