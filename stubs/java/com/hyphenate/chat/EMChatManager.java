// Stands in for the Hyphenate chat SDK's EMChatManager: every user's conversations in this process, kept in memory.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
	/** Received messages of users who were not signed in; they reach the listeners after the user signs in. */
	private final Map<String, List<EMMessage>> offline = new HashMap<>();
	private final List<EMMessageListener> listeners = new ArrayList<>();

	public Map<String, EMConversation> getAllConversations() {
		return conversationsOf(EMClient.getInstance().getCurrentUser());
	}

	public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
		return conversation(EMClient.getInstance().getCurrentUser(), id, type, createIfNotExists);
	}

	/**
	 * Stores the message in the sender's conversation and a received copy in each recipient's: the user
	 * for a single chat, the group's other members for a group chat. Fails when nobody sends it.
	 */
	public void sendMessage(EMMessage message) {
		String from = message.getFrom();
		if (from == null) {
			message.setStatus(EMMessage.Status.FAIL);
			return;
		}
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		EMConversation.EMConversationType type = group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
		conversation(from, message.getTo(), type, true).add(message);
		// Status becomes SUCCESS before this returns and nothing goes over the network; the SDK
		// sends to its server and sets the status when the send completes.
		message.setStatus(EMMessage.Status.SUCCESS);
		List<String> recipients;
		if (group) {
			// Members come from the in-process group manager only; for a group it does not know,
			// the message stays only in the sender's conversation.
			EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(message.getTo());
			recipients = emGroup == null ? Collections.<String>emptyList() : emGroup.getMembers();
		} else {
			recipients = Collections.singletonList(message.getTo());
		}
		for (String user : recipients) {
			if (!user.equals(from)) {
				EMMessage copy = message.received();
				conversation(user, copy.conversationId(), type, true).add(copy);
				if (user.equals(EMClient.getInstance().getCurrentUser())) {
					notifyReceived(Collections.singletonList(copy));
				} else {
					List<EMMessage> list = offline.get(user);
					if (list == null) {
						list = new ArrayList<>();
						offline.put(user, list);
					}
					list.add(copy);
				}
			}
		}
	}

	public void addMessageListener(EMMessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		deliverOffline();
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	void deliverOffline() {
		String user = EMClient.getInstance().getCurrentUser();
		if (user != null && !listeners.isEmpty() && offline.containsKey(user)) {
			notifyReceived(offline.remove(user));
		}
	}

	private void notifyReceived(final List<EMMessage> messages) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (EMMessageListener listener : new ArrayList<>(listeners)) {
					listener.onMessageReceived(messages);
				}
			}
		});
	}

	private Map<String, EMConversation> conversationsOf(String user) {
		Map<String, EMConversation> map = conversations.get(user);
		if (map == null) {
			map = new LinkedHashMap<>();
			conversations.put(user, map);
		}
		return map;
	}

	private EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
		Map<String, EMConversation> map = conversationsOf(user);
		EMConversation conversation = map.get(id);
		if (conversation == null && create) {
			conversation = new EMConversation(id, type);
			map.put(id, conversation);
		}
		return conversation;
	}
}
