/*
 * Shows the chat message screen: a MessageFragment fills fl_fragment, and the title bar menu opens
 * the friend list. Each time the activity resumes, the presenter fetches unread counts, and
 * setUnReadMessage forwards them to the fragment.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.Appversion;
import cn.melvirio.mredenvelope.bean.UnReadMessage;
import cn.melvirio.mredenvelope.presenter.MessagePresenter;
import cn.melvirio.mredenvelope.ui.first.fragment.MessageFragment;
import cn.melvirio.mredenvelope.view.MessageView;

public class MessageActivity extends BaseActivity<MessagePresenter> implements MessageView {

	private MessageFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle("消息").setMenuText("好友").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						startActivity(new Intent(mActivity, FriendListActivity.class));
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		fragment = new MessageFragment();
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public MessagePresenter initPresenter() {
		return new MessagePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs on every resume rather than once, so the counts are refreshed whenever
		// this screen comes back to the front.
		mPresenter.getUnReadMessage();
	}

	@Override
	public void setUnReadMessage(UnReadMessage message) {
		// Skipped when the response is null or the fragment is not yet set by initData.
		if (message != null && fragment != null) {
			fragment.setUnReadMessage(message);
		}
	}

	/**
	 * Version responses from the shared MessageView interface are ignored on this screen.
	 */
	@Override
	public void setVersion(Appversion version) {

	}

}
