/*
 * Event carrying one int code for a user-related change.
 */
package cn.melvirio.mredenvelope.event;

/**
 * 1 修改资料，2 关注，3 取消关注
 */
public class UserEvent {

	public int type;

	public UserEvent(int type) {
		this.type = type;
	}
}
