/*
 * Customizes the EaseUI chat screen by registering itself as the fragment's helper in initView, so
 * the base class calls back here for message attributes, bubble clicks and custom rows. Each
 * outgoing message gets the sender's id, avatar URL and nickname from stored preferences. Chat
 * type 1 adds the friend's remark and type 2 adds the group's id, avatar, name and remark, all
 * read from the application's user and group providers. Text messages flagged with is_group_invite
 * carry a GroupInviteMessage as JSON in their body. They get their own row presenter and a row
 * type chosen by direction, and tapping a received one opens the invite screen.
 */
package cn.melvirio.mredenvelope.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.chat.bean.GroupInviteMessage;
import cn.melvirio.mredenvelope.chat.widget.presenter.EaseChatGroupInvitePresenter;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.first.activity.GroupInviteActivity;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

	/**
	 * Boolean attribute that marks a text message as a group invite; read by both the row provider
	 * and the click handler.
	 */
	public static final String MESSAGE_ATTR_IS_GROUP_INVITE = "is_group_invite";
	/**
	 * Row types returned for flagged invites, for sent and received messages respectively.
	 */
	public static final int MESSAGE_TYPE_SENT_GROUP_INVITE = 22;
	public static final int MESSAGE_TYPE_RECV_GROUP_INVITE = 23;

	/**
	 * Static, and fed by explicit arguments. Any chatType other than 1 or 2 adds only the sender
	 * fields.
	 */
	public static void setMessageAttributes(Context context, int chatType, String toChatUsername, EMMessage message) {
		// 设置会话用户信息
		message.setAttribute("user_id", (String) SpUtils.getData(context, "user_id", ""));
		// The stored avatar path is prefixed with API.IMAGE_URL to form the full URL.
		message.setAttribute("user_avatar", API.IMAGE_URL + SpUtils.getData(context, "user_avatar", ""));
		message.setAttribute("user_nick", (String) SpUtils.getData(context, "user_nick_name", ""));
		switch (chatType) {
		case 1:
			// 设置单聊用户备注
			EaseUser friend = MyApplication.userProvider.getUser(toChatUsername);
			// If the friend or group is not found, its remark attributes are simply left off.
			if (friend != null) {
				message.setAttribute("friend_remark", friend.getRemark());
			}
			break;
		case 2:
			// 设置群聊信息和备注
			EaseGroup group = MyApplication.groupProvider.getGroup(toChatUsername);
			if (group != null) {
				message.setAttribute("group_id", group.getId());
				message.setAttribute("group_avatar", group.getAvatar());
				message.setAttribute("group_name", group.getGroupName());
				message.setAttribute("group_remark", MyApplication.groupProvider.getGroupRemark(toChatUsername, API.getUserChatId()));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// The helper callbacks below depend on this registration.
		setChatFragmentHelper(this);
	}

	@Override
	public void onSetMessageAttributes(EMMessage message) {
		// chatType and toChatUsername are the base fragment's fields for the open conversation.
		setMessageAttributes(getActivity(), chatType, toChatUsername, message);
	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		return new CustomChatRowProvider();
	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		// Returns false for every extend menu item.
		return false;
	}

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {
	}

	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		// Returns true for every flagged text message, sent or received. Only a received one opens
		// GroupInviteActivity with the parsed GroupInviteMessage as the "msg" extra; a sent one is
		// consumed with no action.
		boolean is_group_invite = false;
		if (message.getType() == EMMessage.Type.TXT) {
			EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
			if (message.getBooleanAttribute(MESSAGE_ATTR_IS_GROUP_INVITE, false)) {
				// 客户端拦截群组邀请消息，跳转到群组邀请界面
				is_group_invite = true;
				GroupInviteMessage msg = JSON.parseObject(txtBody.getMessage(), GroupInviteMessage.class);
				if (message.direct() == EMMessage.Direct.RECEIVE) {
					startActivity(new Intent(getActivity(), GroupInviteActivity.class).putExtra("msg", msg));
				}
			}
		}
		return is_group_invite;
	}

	@Override
	public void onEnterToChatDetails() {

	}

	@Override
	public void onAvatarClick(String username) {

	}

	@Override
	public void onAvatarLongClick(String username) {

	}

	@Override
	public void initTitleBar(EaseTitleBar titleBar) {
		// Hides the title bar entirely.
		titleBar.setVisibility(View.GONE);
	}

	private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
		@Override
		public int getCustomChatRowTypeCount() {
			return 666;
		}

		@Override
		public int getCustomChatRowType(EMMessage message) {
			// Messages without the flag get row type 0, and getCustomChatRow returns null for
			// them.
			if (message.getType() == EMMessage.Type.TXT && message.getBooleanAttribute(MESSAGE_ATTR_IS_GROUP_INVITE, false)) {
				return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_GROUP_INVITE : MESSAGE_TYPE_SENT_GROUP_INVITE;
			}
			return 0;
		}

		@Override
		public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
			// Uses the same test as getCustomChatRowType, so every message given type 22 or 23
			// gets an EaseChatGroupInvitePresenter.
			if (message.getType() == EMMessage.Type.TXT && message.getBooleanAttribute(MESSAGE_ATTR_IS_GROUP_INVITE, false)) {
				return new EaseChatGroupInvitePresenter();
			}
			return null;
		}
	}
}
