// Stands in for the EaseUI kit's EaseChatFragment: a message list and a text input, built in code, over the in-process SDK.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseGroupUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {
	/** 1 single chat, 2 group chat (argument "chatType"). */
	protected int chatType;
	/** The other user's or the group's chat name (argument "userId"). */
	protected String toChatUsername;
	private EaseTitleBar titleBar;
	private ListView listView;
	private EditText editText;
	private Button sendButton;
	private EMConversation conversation;
	private LinearLayout root;
	private MessageAdapter messageAdapter;
	private EaseChatFragmentHelper chatFragmentHelper;
	private EaseCustomChatRowProvider customChatRowProvider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Only 1 and 2 are told apart here, so EaseUI's chat type 3, a chat room, is handled as a
		// single chat.
		chatType = args.getInt("chatType", 1);
		toChatUsername = args.getString("userId");
		root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		initView();
		return root;
	}

	protected void initView() {
		titleBar = new EaseTitleBar(getActivity());
		listView = new ListView(getActivity());
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		editText = new EditText(getActivity());
		sendButton = new Button(getActivity());
		sendButton.setText("发送");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTextMessage(editText.getText().toString());
			}
		});
		LinearLayout inputLayout = new LinearLayout(getActivity());
		inputLayout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		inputLayout.addView(sendButton);
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(inputLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpView();
	}

	protected void setUpView() {
		String title = toChatUsername;
		if (chatType == 2) {
			EaseGroup group = EaseGroupUtils.getGroupInfo(toChatUsername);
			if (group != null && group.getGroupName() != null) {
				title = group.getGroupName();
			}
		} else {
			EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
			if (user != null) {
				title = user.getNick();
			}
		}
		titleBar.setTitle(title);
		if (chatFragmentHelper != null) {
			chatFragmentHelper.initTitleBar(titleBar);
			customChatRowProvider = chatFragmentHelper.onSetCustomChatRowProvider();
		}
		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
				chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
		conversation.markAllMessagesAsRead();
		messageAdapter = new MessageAdapter();
		listView.setAdapter(messageAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (chatFragmentHelper != null) {
					// The whole row takes the click and the helper's returned flag is ignored,
					// whereas EaseUI listens on the bubble alone and uses the flag to skip its own
					// handling.
					chatFragmentHelper.onMessageBubbleClick(messageAdapter.getItem(position));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (chatFragmentHelper != null) {
					chatFragmentHelper.onMessageBubbleLongClick(messageAdapter.getItem(position));
				}
				return true;
			}
		});
		listView.setSelection(messageAdapter.getCount() - 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		EMClient.getInstance().chatManager().addMessageListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EMClient.getInstance().chatManager().removeMessageListener(this);
	}

	protected void sendTextMessage(String content) {
		if (!TextUtils.isEmpty(content)) {
			sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
			editText.setText("");
		}
	}

	protected void sendMessage(EMMessage message) {
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		if (chatFragmentHelper != null) {
			chatFragmentHelper.onSetMessageAttributes(message);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		for (EMMessage message : messages) {
			if (TextUtils.equals(message.conversationId(), toChatUsername)) {
				conversation.markAllMessagesAsRead();
				messageAdapter.notifyDataSetChanged();
			}
		}
	}

	public void onBackPressed() {
		getActivity().finish();
	}

	public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
		this.chatFragmentHelper = chatFragmentHelper;
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return conversation.getAllMsgCount();
		}

		@Override
		public EMMessage getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built on every call and convertView is never reused, unlike EaseUI's
			// adapter; the provider's two type methods go unused.
			EMMessage message = getItem(position);
			EaseChatRowPresenter presenter = customChatRowProvider == null ? null : customChatRowProvider.getCustomChatRow(message, position, this);
			if (presenter != null) {
				return presenter.createChatRow(getActivity(), message, position, this);
			}
			return new EaseChatRowText(getActivity(), message, position, this);
		}
	}

	/**
	 * This stub never calls onEnterToChatDetails, onAvatarClick, onAvatarLongClick or
	 * onExtendMenuItemClick, because it has no avatars, title buttons or extend menu.
	 */
	public interface EaseChatFragmentHelper {
		void initTitleBar(EaseTitleBar titleBar);

		void onSetMessageAttributes(EMMessage message);

		void onEnterToChatDetails();

		void onAvatarClick(String username);

		void onAvatarLongClick(String username);

		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		boolean onExtendMenuItemClick(int itemId, View view);

		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}
}
