/*
 * Shows the friend list in a fragment under two entry rows: one opens the new-friend list and the
 * other opens the group list. Each row has a badge showing a count. The title bar menu opens group
 * creation. mPresenter comes from initPresenter and is bound to this view in onAttachView. On
 * every resume it is asked for fresh counts, which it reports back through setNewFriendCount.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.presenter.NewFriendCountPresenter;
import cn.melvirio.mredenvelope.ui.first.fragment.FriendListFragment;
import cn.melvirio.mredenvelope.view.NewFriendCountView;

import com.hyphenate.easeui.utils.EaseCommonUtils;

public class FriendListActivity extends BaseActivity<NewFriendCountPresenter> implements NewFriendCountView, View.OnClickListener {

	private FriendListFragment fragment;
	private TextView tv_new_friend;
	private TextView tv_new_friend_count;
	private TextView tv_group_list;
	private TextView tv_group_list_count;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("好友列表")
				.setMenuText("建群")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						startActivity(new Intent(mActivity, CreateGroupActivity.class));
					}
				})
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_friend_list);
	}

	@Override
	public void initView() {
		tv_new_friend = (TextView) findViewById(R.id.tv_new_friend);
		tv_new_friend_count = (TextView) findViewById(R.id.tv_new_friend_count);
		tv_group_list = (TextView) findViewById(R.id.tv_group_list);
		tv_group_list_count = (TextView) findViewById(R.id.tv_group_list_count);

		tv_new_friend.setOnClickListener(this);
		tv_group_list.setOnClickListener(this);
	}

	@Override
	public void initData() {
		fragment = new FriendListFragment();
		// The fragment is built anew each time initData runs, and replace swaps out whatever
		// rl_fragment held before, so fragments never stack.
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new_friend:
			startActivity(new Intent(mActivity, NewFriendListActivity.class));
			break;
		case R.id.tv_group_list:
			startActivity(new Intent(mActivity, GroupListActivity.class));
			break;
		}
	}

	@Override
	public NewFriendCountPresenter initPresenter() {
		return new NewFriendCountPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts are fetched here rather than once in initData, so the badges update after
		// returning from the new-friend or group screens opened by onClick.
		mPresenter.getNewFriendCount();
	}

	@Override
	public void setNewFriendCount(int newFriendCount, int newGroupCount) {
		// The null checks guard a count that arrives before initView has bound the badge views.
		// setUnreadLabel handles how a count is shown.
		if (tv_new_friend_count != null) {
			EaseCommonUtils.setUnreadLabel(tv_new_friend_count, newFriendCount);
		}
		if (tv_group_list_count != null) {
			EaseCommonUtils.setUnreadLabel(tv_group_list_count, newGroupCount);
		}
	}
}
