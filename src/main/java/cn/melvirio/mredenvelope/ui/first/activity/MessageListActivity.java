/*
 * Shows one message list chosen by the integer type extra: 1 for comments, 2 for likes, 3 for
 * system messages. initIntent maps the type to a title before the title bar is built, and initData
 * maps it to the matching fragment placed in fl_fragment.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.ui.first.fragment.MessagePraiseListFragment;
import cn.melvirio.mredenvelope.ui.first.fragment.MessageSystemListFragment;
import cn.melvirio.mredenvelope.ui.first.fragment.MessageTalkListFragment;

public class MessageListActivity extends BaseActivity {
	
	private int type;
	private String title;
	private BaseRecyclerFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		// A missing extra yields 0, which calls finish(); the method still continues, so title
		// stays null for that case.
		if(type==0){
			finish();
		}
		switch (type) {
		case 1:
			title = "收到的评论";
			break;
		case 2:
			title = "收到的赞";
			break;
		case 3:
			title = "系统消息";
			break;
		}
	}
				
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
			.setBackImage(R.drawable.back_black)
			.setTitle(title)
			.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		switch (type) {
		case 1:
			fragment = new MessageTalkListFragment();
			break;
		case 2:
			fragment = new MessagePraiseListFragment();
			break;
		case 3:
			fragment = new MessageSystemListFragment();
			break;
		}
		// Types outside 1 to 3 leave fragment null, and then no transaction is committed.
		if(fragment!=null){
			mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
		}
	}

}
