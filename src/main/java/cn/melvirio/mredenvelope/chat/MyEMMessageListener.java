/*
 * Copies profile data carried in the custom attributes of incoming chat messages into the app's
 * group and user caches. After handling each message it broadcasts a local
 * "action_new_message_received" intent. Only onMessageReceived does any work; the other callbacks
 * are empty.
 */
package cn.melvirio.mredenvelope.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.melvirio.mredenvelope.app.MyApplication;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

public class MyEMMessageListener implements EMMessageListener {
	private Context context;
	private String currentUser;
	
	public MyEMMessageListener(Context context) {
		this.context = context;
		currentUser = EMClient.getInstance().getCurrentUser();
	}
	
	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		for (EMMessage message : messages) {
			switch (message.getChatType()) {
			case GroupChat:
				// Missing attributes read as empty strings.
				String groupId = message.getStringAttribute("group_id", "");
				String groupAvatar = message.getStringAttribute("group_avatar", "");
				String groupName = message.getStringAttribute("group_name", "");
				String groupRemark = message.getStringAttribute("group_remark", "");
				// An empty group name is stored as a fixed placeholder, matching
				// ChatActivity.navToGroup.
				groupName = TextUtils.isEmpty(groupName) ? "未命名群聊" : groupName;
				MyApplication.groupProvider.setGroup(message.conversationId(), groupId, groupAvatar, groupName);
				// The remark is keyed by the sender within this group conversation. An empty
				// remark is not stored.
				MyApplication.groupProvider.setGroupRemark(message.conversationId(), message.getFrom(), groupRemark);
				// falls through: the sender of a group message is cached as a user too
			case Chat:
				String userId = message.getStringAttribute("user_id", "");
				String userAvatar = message.getStringAttribute("user_avatar", "");
				String userName = message.getStringAttribute("user_nick", "");
				String remark = message.getStringAttribute("friend_remark", "");
				// Keeps an already cached remark when the message carries none. For example, an
				// empty friend_remark with a stored remark "boss" keeps "boss" as the display
				// name.
				EaseUser oldEaseUser = MyApplication.userProvider.getUser(message.getFrom());
				if (oldEaseUser != null) {
					String oldRemark = oldEaseUser.getRemark();
					if (TextUtils.isEmpty(remark) && !TextUtils.isEmpty(oldRemark)) {
						remark = oldRemark;
					}
				}
				// The display name is the remark if there is one, else the sender's nickname.
				MyApplication.userProvider.setUser(message.getFrom(), userId, userAvatar, TextUtils.isEmpty(remark) ? userName : remark, remark, null);
				break;
			default:
				break;
			}
			// Sent once for every message, including chat types that are not handled.
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_new_message_received"));
		}
	}
	
	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
		
	}
	
	@Override
	public void onMessageRead(List<EMMessage> messages) {
		
	}
	
	@Override
	public void onMessageDelivered(List<EMMessage> messages) {
		
	}
	
	@Override
	public void onMessageRecalled(List<EMMessage> messages) {
		
	}
	
	@Override
	public void onMessageChanged(EMMessage message, Object change) {
		
	}
	
}
