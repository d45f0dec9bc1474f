/*
 * Extends MessageView with a dot toggle, the sign-in state and a location-upload success.
 */
package cn.melvirio.mredenvelope.view;

public interface MainView extends MessageView {

	void showDot(boolean show);

	void setSignIn(boolean isSignIn);

	void uploadLocationSuccess();

}
