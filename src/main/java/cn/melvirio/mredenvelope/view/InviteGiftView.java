/*
 * Callback receiving the InviteGift data to display.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.InviteGift;

public interface InviteGiftView extends IBaseView {

	void setInviteGift(InviteGift data);

}
