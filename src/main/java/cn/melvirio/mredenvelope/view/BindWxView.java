/*
 * Callback receiving the account, nickname, avatar, sex and openId after a successful bind.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface BindWxView extends IBaseView {

	void bindWxSuccess(String account, String nickname, String avatar, String sex, String openId);
	
}
