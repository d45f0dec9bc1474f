package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Chat rooms carry no profile, so the row shows the room id and no avatar.
 */
public class EaseChatRoomUtils {

    public static void setChatRoomAvatar(Context context, String roomId, ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    public static void setChatRoomNick(String roomId, TextView textView) {
        textView.setText(roomId);
    }
}
