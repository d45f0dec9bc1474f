/*
 * Shows a group invitation carried as a GroupInviteMessage in the "msg" extra and lets the user
 * join or enter the group. initData fills the avatar, name, member count and inviter from the
 * message, then asks the presenter whether the user already belongs to the group. setInGroup
 * labels and reveals the action button from that answer. A successful join reports back through
 * addGroupSuccess, which opens the group chat and closes this screen.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.chat.ChatActivity;
import cn.melvirio.mredenvelope.chat.bean.GroupInviteMessage;
import cn.melvirio.mredenvelope.presenter.GroupInvitePresenter;
import cn.melvirio.mredenvelope.view.GroupInviteView;

public class GroupInviteActivity extends BaseActivity<GroupInvitePresenter> implements GroupInviteView {

	private ImageView iv_group_avatar;
	private TextView tv_group_name;
	private TextView tv_group_member_count;
	private TextView tv_invite_user;
	private TextView tv_add_group;

	private GroupInviteMessage msg;

	@Override
	public void initIntent(Intent intent) {
		// Without a message there is nothing to display, and initData dereferences msg, so the
		// activity finishes.
		msg = (GroupInviteMessage) intent.getSerializableExtra("msg");
		if (msg == null) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("群聊邀请")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_group_invite);
	}

	@Override
	public void initView() {
		iv_group_avatar = (ImageView) findViewById(R.id.iv_group_avatar);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_group_member_count = (TextView) findViewById(R.id.tv_group_member_count);
		tv_invite_user = (TextView) findViewById(R.id.tv_invite_user);
		tv_add_group = (TextView) findViewById(R.id.tv_add_group);
	}

	@Override
	public GroupInvitePresenter initPresenter() {
		return new GroupInvitePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		MyApplication.imageLoader.loadImage(msg.group_avatar, iv_group_avatar, R.drawable.default_avatar);
		tv_group_name.setText(msg.group_name);
		tv_group_member_count.setText("(" + msg.group_member_count +"人)");
		tv_invite_user.setText(msg.from_user_name + "邀请你加入");
		mPresenter.getInGroup(msg.group_id);
	}

	@Override
	public void setInGroup(final boolean isInGroup) {
		// A member sees 进入群聊 and goes straight to addGroupSuccess without a request. A non-member
		// sees 同意, which asks the presenter to add them first.
		tv_add_group.setText(isInGroup ? "进入群聊" : "同意");
		tv_add_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isInGroup) {
					addGroupSuccess(msg.group_id, msg.group_chat_id);
				} else {
					mPresenter.addGroup(msg.group_id, msg.group_chat_id);
				}
			}
		});
		// The button is made visible only here, after membership is known.
		tv_add_group.setVisibility(View.VISIBLE);
	}

	@Override
	public void addGroupSuccess(String group_id, String group_chat_id) {
		ChatActivity.navToGroup(mActivity, group_chat_id, group_id);
		finish();
	}
}
