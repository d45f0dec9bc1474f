/*
 * Callback receiving two separate int counts, count1 and count2.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface NewFriendCountView extends IBaseView {

	void setNewFriendCount(int count1, int count2);

}
