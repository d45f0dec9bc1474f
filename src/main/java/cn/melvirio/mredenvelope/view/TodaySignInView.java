/*
 * Callbacks for today's sign-in state, a plain sign-in success, and signInBuSuccess carrying a
 * message string.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.TodaySignIn;

public interface TodaySignInView extends IBaseView {

	void setTodaySignIn(TodaySignIn data);

	void signInSuccess();

	void signInBuSuccess(String message);

}
