/*
 * Receives the logout outcome from EaseChatUtils as a code and a text.
 */
package com.hyphenate.easeui.listener.chat;

public interface ChatLogoutListener {
    void logoutResult(int code, String result);
}
