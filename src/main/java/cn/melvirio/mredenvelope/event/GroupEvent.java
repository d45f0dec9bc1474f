package cn.melvirio.mredenvelope.event;

/**
 * 1 移除成员，2 修改群名，3 修改公告，4 免打扰，5 退出群，6 解散群
 */
public class GroupEvent {

	public int type;
	public String id;

	public GroupEvent(int type, String id) {
		this.type = type;
		this.id = id;
	}
}
