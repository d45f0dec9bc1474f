/*
 * Looks up a group's profile through EaseUI's registered provider and fills an avatar view and a
 * name view from it. With no provider or no group, the avatar is loaded from null and the name
 * falls back to the group id.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseGroup;

public class EaseGroupUtils {

    public static EaseGroup getGroupInfo(String groupChatId) {
        EaseUI.EaseGroupProfileProvider provider = EaseUI.getInstance().getGroupProfileProvider();
        // Null when no provider is registered, and otherwise whatever the provider returns.
        return provider == null ? null : provider.getGroup(groupChatId);
    }

    public static void setGroupAvatar(Context context, String groupChatId, ImageView imageView) {
        EaseGroup group = getGroupInfo(groupChatId);
        EaseUserUtils.loadAvatar(context, group == null ? null : group.getAvatar(), imageView);
    }

    public static void setGroupNick(String groupChatId, TextView textView) {
        EaseGroup group = getGroupInfo(groupChatId);
        // A group without a name also shows its id.
        textView.setText(group == null || group.getGroupName() == null ? groupChatId : group.getGroupName());
    }
}
