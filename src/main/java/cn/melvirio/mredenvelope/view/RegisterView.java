/*
 * Extends VerifyCodeView with results for registration, password reset and phone binding, each
 * passing the credentials or third-party identity involved.
 */
package cn.melvirio.mredenvelope.view;

public interface RegisterView extends VerifyCodeView {

	void registerSuccess(String account, String pwd);

	void findPwdSuccess(String account, String pwd);

	void bindPhoneSuccess(String account, String openId, int type, String nickname);

}
