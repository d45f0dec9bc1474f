/*
 * Callbacks for one group's detail screen: loading GroupDetails, plus success reports for mute,
 * name and notice changes, member removal, leaving and disbanding. Each report is keyed by groupId
 * and passes the changed value or the removed member's int userId.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.GroupDetails;

public interface GroupDetailsView extends IBaseView {

	void setGroupDetails(GroupDetails data);

	void updateGroupMuteSuccess(String groupId, boolean enableGroupMute);

	void updateGroupNameSuccess(String groupId, String groupName);

	void updateGroupNoticeSuccess(String groupId, String groupNotice);

	void delGroupMemberSuccess(String groupId, int userId);

	void exitGroupSuccess(String groupId);

	void destoryGroupSuccess(String groupId);

}
