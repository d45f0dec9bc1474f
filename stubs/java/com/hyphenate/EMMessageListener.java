// Stands in for the Hyphenate chat SDK's com.hyphenate.EMMessageListener.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Called on the main looper. The in-process SDK only reports received messages. */
public interface EMMessageListener {
	void onMessageReceived(List<EMMessage> messages);

	default void onCmdMessageReceived(List<EMMessage> messages) {
	}

	default void onMessageRead(List<EMMessage> messages) {
	}

	default void onMessageDelivered(List<EMMessage> messages) {
	}

	default void onMessageRecalled(List<EMMessage> messages) {
	}

	default void onMessageChanged(EMMessage message, Object change) {
	}
}
