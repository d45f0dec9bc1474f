/*
 * Pairs two users' id, nickname and avatar with two remark strings; fields ending in 2 belong to
 * the second user.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class FriendRemark implements Serializable {

	public String user_id;
	public String user_nick;
	public String user_avatar;
	public String user_id2;
	public String user_nick2;
	public String user_avatar2;
	
	public String friend_remark;
	public String friend_remark2;
}
