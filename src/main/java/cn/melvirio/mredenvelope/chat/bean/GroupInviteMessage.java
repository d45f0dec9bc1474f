/*
 * Serializable group invite data (group, inviter and invitee details), parsed from an invite
 * message's JSON body and passed to the invite screen as an Intent extra.
 */
package cn.melvirio.mredenvelope.chat.bean;

import java.io.Serializable;

public class GroupInviteMessage implements Serializable {

	public String group_id;
	public String group_name;
	public String group_avatar;
	public String from_user_id;
	public String from_user_name;
	public String from_user_avatar;
	public String to_user_id;
	public String to_user_name;
	public String to_user_avatar;
	public String group_chat_id;
	public String group_member_count;
}
