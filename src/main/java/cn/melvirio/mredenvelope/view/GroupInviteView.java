/*
 * Callbacks reporting whether the user is already in the group, and the group's id and name after
 * joining.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface GroupInviteView extends IBaseView {

	void setInGroup(boolean inGroup);

	void addGroupSuccess(String groupId, String groupName);
	
}
