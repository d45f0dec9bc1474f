// Stands in for the Hyphenate chat SDK's EMConversation: one user's messages with a user or a group, in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String id;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<>();

	EMConversation(String id, EMConversationType type) {
		this.id = id;
		this.type = type;
	}

	void add(EMMessage message) {
		messages.add(message);
	}

	public String conversationId() {
		return id;
	}

	public EMConversationType getType() {
		return type;
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	public int getAllMsgCount() {
		return messages.size();
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/**
	 * Returns the live list of every stored message; the SDK returns only the messages loaded into
	 * memory.
	 */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public void markAllMessagesAsRead() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}
}
