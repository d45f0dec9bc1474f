// Stands in for the Hyphenate chat SDK's EMMessage (text messages only, held in memory).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		CREATE, SUCCESS, FAIL
	}

	private String from;
	private String to;
	private ChatType chatType = ChatType.Chat;
	private Direct direct = Direct.SEND;
	private Status status = Status.CREATE;
	private EMMessageBody body;
	private long msgTime;
	boolean unread;
	private Map<String, Object> attributes = new HashMap<>();

	public static EMMessage createTxtSendMessage(String content, String username) {
		EMMessage message = new EMMessage();
		message.from = EMClient.getInstance().getCurrentUser();
		message.to = username;
		message.body = new EMTextMessageBody(content);
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	/** The copy that a recipient's conversation keeps. */
	EMMessage received() {
		EMMessage message = new EMMessage();
		message.from = from;
		message.to = to;
		message.chatType = chatType;
		message.direct = Direct.RECEIVE;
		message.status = Status.SUCCESS;
		message.body = body;
		message.msgTime = msgTime;
		message.unread = true;
		message.attributes = new HashMap<>(attributes);
		return message;
	}

	public String conversationId() {
		return direct == Direct.RECEIVE && chatType == ChatType.Chat ? from : to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	/**
	 * Always TXT in this stub; the SDK reports the body's actual type, such as IMAGE or VOICE.
	 */
	public Type getType() {
		return Type.TXT;
	}

	public EMMessageBody getBody() {
		return body;
	}

	public Direct direct() {
		return direct;
	}

	public Status status() {
		return status;
	}

	void setStatus(Status status) {
		this.status = status;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = attributes.get(key);
		return value instanceof String ? (String) value : defaultValue;
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object value = attributes.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}
}
