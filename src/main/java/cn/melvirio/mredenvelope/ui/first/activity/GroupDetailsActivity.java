/*
 * Shows the members, name, notice and mute setting of the group whose id arrives in the intent,
 * and lets the user act on them according to dataBean.IdentityType. initData asks the presenter
 * for the details. setGroupDetails then builds the member grid and only then attaches the click
 * and check listeners. Each edit goes through the presenter, and a matching success callback
 * updates dataBean and the views and posts a GroupEvent with a code from 1 to 6 for this.id. Name
 * and notice edits and friend picks return through onActivityResult with request codes 1, 2 and 3.
 * Invites skip the presenter and go out as chat messages.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.GroupMemberListAdapter;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.FriendList;
import cn.melvirio.mredenvelope.bean.GroupDetails;
import cn.melvirio.mredenvelope.bean.GroupMemberList;
import cn.melvirio.mredenvelope.chat.bean.GroupInviteMessage;
import cn.melvirio.mredenvelope.chat.ui.ChatFragment;
import cn.melvirio.mredenvelope.event.GroupEvent;
import cn.melvirio.mredenvelope.presenter.GroupDetailsPresenter;
import cn.melvirio.mredenvelope.view.GroupDetailsView;
import cn.melvirio.mredenvelope.net.API;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class GroupDetailsActivity extends BaseActivity<GroupDetailsPresenter>
		implements GroupDetailsView, OnCallbackListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RecyclerView rv_member;
	private TextView tv_group_name;
	private TextView tv_group_notice;
	private CheckBox cb_group_mute;
	private TextView tv_group_exit;
	
	private GroupMemberListAdapter adapter;
	/**
	 * Null until setGroupDetails delivers a non-null result, which is why onClick and
	 * onCheckedChanged check it first.
	 */
	private GroupDetails dataBean;
	
	/**
	 * The group id from the intent. Every presenter request and posted GroupEvent is keyed on it.
	 */
	private String id;
	/**
	 * Counts only real members, never the placeholder entries appended to UserList. It feeds the
	 * title and the invite message.
	 */
	private int member_count;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		// A missing or empty id ends the activity, since nothing can be loaded without it.
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// member_count is still 0 here. setGroupDetails rewrites the title once the member list
		// has arrived.
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("群聊信息(" + member_count + ")")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_group_details);
	}

	@Override
	public void initView() {
		rv_member = (RecyclerView) findViewById(R.id.rv_member);
		rv_member.setLayoutManager(new GridLayoutManager(mActivity, 5));
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_group_notice = (TextView) findViewById(R.id.tv_group_notice);
		cb_group_mute = (CheckBox) findViewById(R.id.cb_group_mute);
		tv_group_exit = (TextView) findViewById(R.id.tv_group_exit);
	}

	@Override
	public GroupDetailsPresenter initPresenter() {
		return new GroupDetailsPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getGroupDetails(id);
	}

	@Override
	public void setGroupDetails(GroupDetails dataBean) {
		this.dataBean = dataBean;
		if (dataBean != null) {
			if (this.dataBean.UserList == null) {
				this.dataBean.UserList = new ArrayList<>();
			}
			// The count is taken before placeholders are added. For example, 7 members gives the
			// title 群聊信息(7), while the list an IdentityType "1" user sees holds 9 entries.
			member_count = this.dataBean.UserList.size();
			((DefaultTitlebar) titlebar).tv_title.setText("群聊信息(" + member_count + ")");
			// IdentityType "1" or "2" appends a "-1" placeholder cell after the real members. Only
			// "1" also appends a "-2" cell.
			if (TextUtils.equals(this.dataBean.IdentityType, "1") ||
					TextUtils.equals(this.dataBean.IdentityType, "2")) {
				this.dataBean.UserList.add(new GroupMemberList("-1"));
			}
			if (TextUtils.equals(this.dataBean.IdentityType, "1")) {
				this.dataBean.UserList.add(new GroupMemberList("-2"));
			}
			adapter = new GroupMemberListAdapter(0, this.dataBean.UserList);
			adapter.setOnCallbackListener(this);
			rv_member.setAdapter(adapter);

			tv_group_name.setText(this.dataBean.Name);
			tv_group_notice.setText(this.dataBean.GroupNoticeContents);
			cb_group_mute.setChecked(this.dataBean.IsBan);

			tv_group_name.setOnClickListener(this);
			tv_group_notice.setOnClickListener(this);
			tv_group_exit.setOnClickListener(this);
			cb_group_mute.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// The adapter passes the position as obj[0] and the member as obj[1]. Callback type 1
		// opens CreateGroupActivity in return mode under request code 3, and type 2 asks for
		// confirmation before deleting item.Id.
		final int position = (Integer) obj[0];
		final GroupMemberList item = (GroupMemberList) obj[1];
		if (type == 1) {
			startActivityForResult(new Intent(mActivity, CreateGroupActivity.class).putExtra("isReturn", true), 3);
		} else if (type == 2) {
			new DefaultHintDialog(mActivity).showHintDialog2("确定删除该群成员？", new ConfirmHintDialogListener() {
				
				@Override
				public void clickConfirmButton() {
					mPresenter.delGroupMember(dataBean.Id, position, item.Id);
				}
			});
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (dataBean != null) {
			switch (buttonView.getId()) {
			case R.id.cb_group_mute:
				// The box stays disabled while the request is pending, so repeated taps cannot
				// queue overlapping updates. updateGroupMuteSuccess enables it again.
				cb_group_mute.setEnabled(false);
				mPresenter.updateGroupMute(dataBean.Id, isChecked);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (dataBean != null) {
			switch (v.getId()) {
			case R.id.tv_group_name:
				// Only IdentityType "1" may edit the name or notice. Other users get a toast
				// instead. Request codes 1 and 2 tell onActivityResult which field came back.
				if (TextUtils.equals(dataBean.IdentityType, "1")) {
					startActivityForResult(new Intent(mActivity, UpdateGroupActivity.class)
							.putExtra("type", 1)
							.putExtra("title", "群名称")
							.putExtra("hint", "请输入群名称")
							.putExtra("text", dataBean.Name), 1);
				} else {
					AtyUtils.showShort(mActivity, "群主才能修改群名称", false);
				}
				break;
			case R.id.tv_group_notice:
				if (TextUtils.equals(dataBean.IdentityType, "1")) {
					startActivityForResult(new Intent(mActivity, UpdateGroupActivity.class)
							.putExtra("type", 2)
							.putExtra("title", "群公告")
							.putExtra("hint", "请输入群公告")
							.putExtra("text", dataBean.GroupNoticeContents), 2);
				} else {
					AtyUtils.showShort(mActivity, "群主才能发布群公告", false);
				}
				break;
			case R.id.tv_group_exit:
				new DefaultHintDialog(mActivity).showHintDialog2("确定删除并退出该群组？", new ConfirmHintDialogListener() {
					
					@Override
					public void clickConfirmButton() {
						// After confirmation, IdentityType "1" destroys the group and "2" leaves
						// it. Any other type does nothing.
						if (TextUtils.equals(dataBean.IdentityType, "1")) {
							mPresenter.destoryGroup(dataBean.Id);
						} else if (TextUtils.equals(dataBean.IdentityType, "2")) {
							mPresenter.exitGroup(dataBean.Id);
						}
					}
				});
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results count only with RESULT_OK and a data intent. Codes 1 and 2 send the edited
		// "text", and code 3 parses "friend" as a JSON array of FriendList.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:
				mPresenter.updateGroupName(dataBean.Id, data.getStringExtra("text"));
				break;
			case 2:
				mPresenter.updateGroupNotice(dataBean.Id, data.getStringExtra("text"));
				break;
			case 3:
				String friend = data.getStringExtra("friend");
				if (!TextUtils.isEmpty(friend)) {
					addGroupInvite(JSON.parseArray(friend, FriendList.class));
				}
				break;
			}
		}
	}

	/**
	 * Sends one invite per picked friend. Each invite is a GroupInviteMessage filled with group
	 * details, the sender's id, avatar and nick name read from SpUtils, and the recipient. Avatar
	 * paths are prefixed with API.IMAGE_URL. The message is serialized to JSON as the text body.
	 * An empty or null list sends nothing.
	 */
	private void addGroupInvite(List<FriendList> dataList) {
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				FriendList data = dataList.get(i);

				GroupInviteMessage msg = new GroupInviteMessage();
				msg.group_id = dataBean.Id;
				msg.group_avatar = API.IMAGE_URL + dataBean.HeadImg;
				msg.group_name = dataBean.Name;
				msg.group_chat_id = dataBean.CircularLetterId;
				msg.group_member_count = member_count + "";
				msg.from_user_id = (String) SpUtils.getData(mActivity, "user_id", "");
				msg.from_user_avatar = API.IMAGE_URL + SpUtils.getData(mActivity, "user_avatar", "");
				msg.from_user_name = (String) SpUtils.getData(mActivity, "user_nick_name", "");
				msg.to_user_id = data.Id;
				msg.to_user_avatar = API.IMAGE_URL + data.HeadImg;
				msg.to_user_name = data.Name;

				// the invite is sent as a single chat message to each friend
				String toChatUsername = data.Id;
				EMMessage message = EMMessage.createTxtSendMessage(JSON.toJSONString(msg), toChatUsername);
				// The is_group_invite attribute is what marks this text message as an invite
				// rather than ordinary chat.
				message.setAttribute("is_group_invite", true);
				ChatFragment.setMessageAttributes(mActivity, 1, toChatUsername, message);
				EMClient.getInstance().chatManager().sendMessage(message);
			}
		}
	}

	@Override
	public void delGroupMemberSuccess(String id, int position) {
		// position indexes UserList including the trailing placeholders, so removing a real member
		// shifts them forward. The count drops by one to match.
		member_count--;
		((DefaultTitlebar) titlebar).tv_title.setText("群聊信息(" + member_count + ")");
		dataBean.UserList.remove(position);
		adapter.setNewData(dataBean.UserList);
		BusProvider.getInstance().post(new GroupEvent(1, this.id));
	}

	@Override
	public void updateGroupNameSuccess(String id, String name) {
		dataBean.Name = name;
		tv_group_name.setText(dataBean.Name);
		// The group cache is refreshed with the new name. An empty name is stored as 未命名群聊
		// instead.
		MyApplication.groupProvider.setGroup(dataBean.CircularLetterId, dataBean.Id,
				API.IMAGE_URL + dataBean.HeadImg, TextUtils.isEmpty(dataBean.Name) ? "未命名群聊" : dataBean.Name);
		BusProvider.getInstance().post(new GroupEvent(2, this.id));
	}

	@Override
	public void updateGroupNoticeSuccess(String id, String notice) {
		dataBean.GroupNoticeContents = notice;
		tv_group_notice.setText(dataBean.GroupNoticeContents);
		BusProvider.getInstance().post(new GroupEvent(3, this.id));
	}

	@Override
	public void updateGroupMuteSuccess(String id, boolean muted) {
		dataBean.IsBan = muted;
		// The listener is detached around setChecked, so syncing the box to the confirmed state
		// does not fire another update request.
		cb_group_mute.setOnCheckedChangeListener(null);
		cb_group_mute.setChecked(muted);
		cb_group_mute.setOnCheckedChangeListener(this);
		cb_group_mute.setEnabled(true);
		BusProvider.getInstance().post(new GroupEvent(4, this.id));
	}

	@Override
	public void exitGroupSuccess(String id) {
		// The event is posted before finish, so listeners learn this group is gone as the screen
		// closes. destoryGroupSuccess does the same with code 6.
		BusProvider.getInstance().post(new GroupEvent(5, this.id));
		finish();
	}

	@Override
	public void destoryGroupSuccess(String id) {
		BusProvider.getInstance().post(new GroupEvent(6, this.id));
		finish();
	}
}
