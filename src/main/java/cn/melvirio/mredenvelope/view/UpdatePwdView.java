/*
 * Callback receiving the password string after a successful change.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UpdatePwdView extends IBaseView {

	void updatePwdSuccess(String pwd);

}
