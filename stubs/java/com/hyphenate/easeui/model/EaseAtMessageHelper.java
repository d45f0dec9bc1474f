// Stands in for the EaseUI kit's EaseAtMessageHelper.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.Arrays;

public class EaseAtMessageHelper {
	private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

	public static EaseAtMessageHelper get() {
		return instance;
	}

	/** True while the group holds an unread message whose "em_at_list" names the current user or "ALL". */
	public boolean hasAtMeMsg(String groupId) {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat, false);
		if (conversation != null) {
			String me = EMClient.getInstance().getCurrentUser();
			for (EMMessage message : conversation.getAllMessages()) {
				String atList = message.getStringAttribute("em_at_list", "");
				if (message.isUnread() && (atList.equals("ALL") || Arrays.asList(atList.split(",")).contains(me))) {
					return true;
				}
			}
		}
		return false;
	}
}
