/*
 * Callback receiving the new group's id and name once creation succeeds.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface CreateGroupView extends IBaseView {

	void createGroupSuccess(String groupId, String groupName);

}
