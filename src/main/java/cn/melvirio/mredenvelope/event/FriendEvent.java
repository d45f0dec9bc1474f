/*
 * Event carrying one int code telling subscribers what changed for friends.
 */
package cn.melvirio.mredenvelope.event;

/**
 * 1 同意好友申请
 */
public class FriendEvent {

	public int type;

	public FriendEvent(int type) {
		this.type = type;
	}
}
