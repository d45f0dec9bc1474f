/*
 * Opens a one-to-one or a group chat screen. The static navToFriend and navToGroup entry points
 * first call the server, either to register the chat or to fetch group info. They write the
 * returned names and avatars into the app's user or group profile caches, then call navToChat.
 * navToChat launches this activity with the chat id and a type of 1 for a person or 2 for a group.
 * The activity reads those extras, builds its title and menu from the cached profiles, and hosts a
 * ChatFragment that gets the same extras and receives back presses and activity results.
 */
package cn.melvirio.mredenvelope.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.dialog.DefaultLoadingDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.FriendRemark;
import cn.melvirio.mredenvelope.bean.GroupDetails;
import cn.melvirio.mredenvelope.chat.ui.ChatFragment;
import cn.melvirio.mredenvelope.event.GroupEvent;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.first.activity.GroupDetailsActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseGroupUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ChatActivity extends BaseActivity {
	/**
	 * Chat id taken from the "userId" extra: the peer's chat user name, or the group conversation
	 * id when chatType is 2.
	 */
	private String toChatUsername;
	/**
	 * 1 means a single chat and 2 a group chat. It defaults to 1 when the extra is missing.
	 */
	private int chatType;
	private ChatFragment chatFragment;
	/**
	 * Refuses to chat with yourself by comparing server user ids. Otherwise it records the chat on
	 * the server before opening it. userName is the chat-side name and userId the server id.
	 */
	public static void navToFriend(Context context, String userName, String userId) {
		if (TextUtils.equals(userId, API.getUserId())) {
			Toast.makeText(context, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
		} else {
			DefaultLoadingDialog.getInstance().showLoading(context, "正在建立聊天...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid", API.getUserId());
			params.put("userid2", userId);
			ZmVolley.request(new ZmStringRequest(API.AddChatRecord, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String json) {
					DefaultLoadingDialog.getInstance().dismissLoading();
					if (API.filterJson(json)) {
						List<FriendRemark> result = API.parseJson(json, FriendRemark.class);
						// An empty or unparsable result dismisses the loading dialog but opens
						// nothing and shows no message.
						if (result != null && result.size() > 0) {
							FriendRemark dataBean = result.get(0);
							// Caches the peer under userName. The display name is friend_remark2
							// if set, else the peer's nickname; for example, an empty remark with
							// nickname "Sam" shows "Sam".
							MyApplication.userProvider.setUser(userName, userId, API.IMAGE_URL + dataBean.user_avatar2,
									TextUtils.isEmpty(dataBean.friend_remark2) ? dataBean.user_nick2 : dataBean.friend_remark2,
									dataBean.friend_remark2, dataBean.friend_remark);
							// The chat opens only after the profile is stored, so the new screen
							// starts with the peer's data in the cache.
							navToChat(context, userName, 1);
						}
					} else {
						API.showErrorMsg(context, json);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					DefaultLoadingDialog.getInstance().dismissLoading();
					AtyUtils.showShort(context, "建立聊天失败，请稍后再试！ ", false);
				}
			}));
		}
	}

	/**
	 * Fetches info for groupId, then caches the group and the current user's in-group nickname
	 * under the conversation name userName before opening a group chat.
	 */
	public static void navToGroup(Context context, String userName, String groupId) {
		DefaultLoadingDialog.getInstance().showLoading(context, "正在进入群组...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", groupId);
		params.put("userid", API.getUserId());
		ZmVolley.request(new ZmStringRequest(API.GetGroupChatInfo, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				DefaultLoadingDialog.getInstance().dismissLoading();
				if (API.filterJson(json)) {
					List<GroupDetails> result = API.parseJson(json, GroupDetails.class);
					if (result != null && result.size() > 0) {
						GroupDetails dataBean = result.get(0);
						MyApplication.groupProvider.setGroup(userName, groupId, API.IMAGE_URL + dataBean.HeadImg,
								TextUtils.isEmpty(dataBean.Name) ? "未命名群聊" : dataBean.Name);
						// The current user's nickname in this group falls back to the
						// user_nick_name preference when the server sends none.
						MyApplication.groupProvider.setGroupRemark(userName, API.getUserChatId(), TextUtils.isEmpty(dataBean.My_Team_NickName) ? (String) SpUtils.getData(context, "user_nick_name", "") : dataBean.My_Team_NickName);
						navToChat(context, userName, 2);
					}
				} else {
					API.showErrorMsg(context, json);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DefaultLoadingDialog.getInstance().dismissLoading();
				AtyUtils.showShort(context, "进入群组失败，请稍后再试！ ", false);
			}
		}));
	}

	/**
	 * A null context or an empty name is ignored without any message. The self-chat check here
	 * compares chat login names, unlike navToFriend's server-id check, and applies only to single
	 * chats.
	 */
	private static void navToChat(Context context, String userName, int chatType) {
		if (context == null || TextUtils.isEmpty(userName)) {
			return;
		}
		String currentUser = EMClient.getInstance().getCurrentUser();
		if (chatType == 1 && TextUtils.equals(currentUser, userName)) {
			Toast.makeText(context, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(context, ChatActivity.class);
			// 传入参数
			intent.putExtra("userId", userName);
			intent.putExtra("chatType", chatType);
			context.startActivity(intent);
		}
	}

	@Override
	public void initIntent(Intent intent) {
		// initTitlebar reads these fields, so they must be set from the intent before the title
		// bar is built.
		toChatUsername = intent.getStringExtra("userId");
		chatType = intent.getIntExtra("chatType", 1);
	}
	
	@Override
	public BaseTitlebar initTitlebar() {
		// The title starts as the peer's nickname, or the raw id when no profile is cached. For
		// groups it is replaced by the group name, or by the raw id if the group is not cached.
		String title;
		EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
		if (user == null) {
			title = toChatUsername;
		} else {
			title = user.getNick();
		}
		if (chatType == 2) {
			EaseGroup group = EaseGroupUtils.getGroupInfo(toChatUsername);
			if (group == null) {
				title = toChatUsername;
			} else {
				title = group.getGroupName();
			}
		}
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(title)
				.setMenuImage(chatType == 1 ? R.drawable.ic_menu_add_black_normal : R.drawable.ic_menu_group_details)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						switch (chatType) {
						case 1:
							final EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
							// With no cached profile the menu does nothing, because the blacklist
							// request needs the peer's server id from that profile.
							if (user != null) {
								new DefaultHintDialog(mActivity).showHintDialog2("确定拉黑该用户？", new ConfirmHintDialogListener() {
									@Override
									public void clickConfirmButton() {
										showLoading("正在添加黑名单...");
										Map<String, String> params = API.getUserTokenMap();
										params.put("userId", user.getId());
										ZmVolley.request(new ZmStringRequest(API.AddBlackList, params, new VolleySuccessListener(ChatActivity.this, "添加黑名单", 3) {
											@Override
											public void onSuccessResponse(String result) {
											}
										}, new VolleyErrorListener(ChatActivity.this, "添加黑名单", "添加黑名单失败，请稍后再试！")), REQUEST_TAG);
									}
								});
							}
							break;
						case 2:
							EaseGroup group = EaseGroupUtils.getGroupInfo(toChatUsername);
							if (group != null) {
								// Passes the group's server id, not the conversation id, to the
								// details screen.
								startActivity(new Intent(mActivity, GroupDetailsActivity.class).putExtra("id", group.getId()));
							}
							break;
						}
					}
				})
				.create();
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initContent(Bundle bundle) {
		requestAllPermissions();
	}

	@Override
	public void initData() {
		chatFragment = new ChatFragment();
		// The fragment gets the same extras (userId and chatType) that started this activity.
		chatFragment.setArguments(getIntent().getExtras());
		mFragmentManager.beginTransaction().add(R.id.fl_fragment, chatFragment).commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reopening the same chat reuses this screen. A different chat finishes this one and
		// starts a fresh activity with the new intent.
		String username = intent.getStringExtra("userId");
		if (TextUtils.equals(toChatUsername, username)) {
			super.onNewIntent(intent);
		} else {
			//finish current activity and start new chat activity
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled only by the fragment. super is not called here, so the fragment decides
		// whether the screen closes.
		if (chatFragment != null) {
			chatFragment.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (chatFragment != null) {
			// Results are also passed on to the hosted fragment.
			chatFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Subscribe
	public void updateGroupEvent(GroupEvent event) {
		if (event != null) {
			switch (event.type) {
			case 2:
				EaseGroup group = EaseGroupUtils.getGroupInfo(toChatUsername);
				String groupName = group == null ? toChatUsername : group.getGroupName();
				((DefaultTitlebar)titlebar).tv_title.setText(groupName);
				break;
			}
		}
	}
	
}
