/*
 * Extends VerifyCodeView with a phone-check step and a phone update that returns the account.
 */
package cn.melvirio.mredenvelope.view;

public interface UpdatePhoneView extends VerifyCodeView {

	void checkPhoneSuccess();

	void updatePhoneSuccess(String account);

}
