/*
 * A single shared instance that passes chat login and logout to EMClient. For logout it turns the
 * SDK's two callbacks into one code-and-text result for a ChatLogoutListener.
 */
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.listener.chat.ChatLogoutListener;

/**
 * 环信登录、退出
 */
public class EaseChatUtils {

    private static EaseChatUtils instance;

    private EaseChatUtils() {
    }

    /**
     * Created on first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized EaseChatUtils getInstance(Context context) {
        if (instance == null) {
            instance = new EaseChatUtils();
        }
        return instance;
    }

    public void loginChat(String username, String password, EMCallBack callBack) {
        // The callback gets the SDK's login result as is.
        EMClient.getInstance().login(username, password, callBack);
    }

    /**
     * code -1 means the chat logout succeeded; any other code comes with the error text.
     */
    public void logoutChat(boolean unbindToken, final ChatLogoutListener listener) {
        EMClient.getInstance().logout(unbindToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                listener.logoutResult(-1, "退出成功");
            }

            @Override
            public void onError(int code, String error) {
                // The SDK's own error code and text are passed through unchanged.
                listener.logoutResult(code, error);
            }
        });
    }
}
