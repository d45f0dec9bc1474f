/*
 * Shows the new-friends screen. Its own layout holds a search entry that opens
 * AddFriendListActivity and an rl_fragment container that receives a NewFriendListFragment in
 * initData. The title bar menu opens CreateGroupActivity.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.first.fragment.NewFriendListFragment;

public class NewFriendListActivity extends BaseActivity {

	private NewFriendListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle("新的朋友").setMenuText("建群").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						startActivity(new Intent(mActivity, CreateGroupActivity.class));
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_new_friend_list);
	}

	@Override
	public void initView() {
		// tv_search works only as a button here: tapping it opens the add-friend list rather than
		// searching in place.
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, AddFriendListActivity.class));
			}
		});
	}

	@Override
	public void initData() {
		fragment = new NewFriendListFragment();
		// The container is rl_fragment, from the layout set in initContent, not the fl_fragment
		// used by the sibling screens.
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

}
