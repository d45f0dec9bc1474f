package cn.melvirio.mredenvelope.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.mredenvelope.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseChatRoomUtils;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseGroupUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Binds one EMConversation per row. The avatar and title come from the group, chat room or user
 * helpers, depending on the conversation type.
 */
public class ConversationListAdapter extends BaseQuickAdapter<EMConversation, BaseViewHolder> {

    private ConversationListHelper cvsListHelper;

    public ConversationListAdapter(int layoutResId, List<EMConversation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMConversation conversation) {
        SuperImageView avatar = helper.getView(R.id.avatar);
        TextView name = helper.getView(R.id.name);
        TextView time = helper.getView(R.id.time);
        ImageView msgState = helper.getView(R.id.msg_state);
        TextView motioned = helper.getView(R.id.mentioned); // new message mentioned
        TextView message = helper.getView(R.id.message);
        ImageView unread_msg = helper.getView(R.id.unread_msg);
        // Views are fetched before this check. A null item returns with the row left exactly as it
        // was.
        if (conversation == null) return;
        // get username or group id
        String username = conversation.conversationId();

        // Only group rows can show the mentioned badge, and only while an @-me message is pending.
        // Chat rooms and single chats always hide it.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            String groupId = conversation.conversationId();
            if (EaseAtMessageHelper.get().hasAtMeMsg(groupId)) {
                motioned.setVisibility(View.VISIBLE);
            } else {
                motioned.setVisibility(View.GONE);
            }
            EaseGroupUtils.setGroupAvatar(mContext, username, avatar);
            EaseGroupUtils.setGroupNick(username, name);
        } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            motioned.setVisibility(View.GONE);
            EaseChatRoomUtils.setChatRoomAvatar(mContext, username, avatar);
            EaseChatRoomUtils.setChatRoomNick(username, name);
        } else {
            motioned.setVisibility(View.GONE);
            EaseUserUtils.setUserAvatar(mContext, username, avatar);
            EaseUserUtils.setUserNick(username, name);
        }

        EaseAvatarOptions avatarOptions = EaseUI.getInstance().getAvatarOptions();
        if (avatarOptions != null) {
            // A zero option is skipped, and the view keeps its current value for that attribute.
            if (avatarOptions.getAvatarShape() != 0)
                avatar.setShapeType(avatarOptions.getAvatarShape());
            if (avatarOptions.getAvatarBorderWidth() != 0)
                avatar.setBorderWidth(avatarOptions.getAvatarBorderWidth());
            if (avatarOptions.getAvatarBorderColor() != 0)
                avatar.setBorderColor(avatarOptions.getAvatarBorderColor());
            if (avatarOptions.getAvatarRadius() != 0)
                avatar.setRadius(avatarOptions.getAvatarRadius());
        }

        int unreadCount = conversation.getUnreadMsgCount();
        // INVISIBLE rather than GONE, so the row keeps the badge's space.
        unread_msg.setVisibility(unreadCount == 0 ? View.INVISIBLE : View.VISIBLE);
        // The last message is read only when the conversation has messages. Otherwise the message,
        // time and state views are left untouched.
        if (conversation.getAllMsgCount() != 0) {
            // show the conversation latest message
            EMMessage lastMessage = conversation.getLastMessage();
            String content = null;
            // Text from the helper takes precedence. A null from the helper, or no helper, falls
            // back to the SDK digest with emoji spans.
            if (cvsListHelper != null) {
                content = cvsListHelper.onSetItemSecondaryText(lastMessage);
            }
            if (content != null) {
                message.setText(content);
            } else {
                message.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(lastMessage, mContext)), TextView.BufferType.SPANNABLE);
            }
            time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            // The failure icon appears only for outgoing messages whose status is FAIL.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                msgState.setVisibility(View.VISIBLE);
            } else {
                msgState.setVisibility(View.GONE);
            }
        }
    }

    public void setConversationListHelper(ConversationListHelper cvsListHelper) {
        this.cvsListHelper = cvsListHelper;
    }

    /**
     * Lets the owner replace a row's secondary text. Returning null keeps the default digest.
     */
    public interface ConversationListHelper {
        /**
         * set subtitle in item
         *
         * @return the text you want to display.
         */
        String onSetItemSecondaryText(EMMessage lastMessage);
    }
}
