/*
 * Hosts the friend-search screen: a titlebar with a back image, a search box, and an
 * AddFriendListFragment placed into rl_fragment. Pressing the keyboard's search action sends the
 * box's text to the fragment's refreshByKey, so searching works only after initData has created
 * the fragment.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.first.fragment.AddFriendListFragment;

public class AddFriendListActivity extends BaseActivity implements OnEditorActionListener {

	private EditText et_search;
	/**
	 * Null until initData commits it; onEditorAction checks for null before forwarding a query.
	 */
	private AddFriendListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("添加好友").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_friend_list);
	}

	@Override
	public void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(this);
	}

	@Override
	public void initData() {
		fragment = new AddFriendListFragment();
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action from et_search is consumed; returning false for any other action
		// lets the default editor handling run.
		if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (fragment != null) {
				fragment.refreshByKey(AtyUtils.getText(v));
			}
			return true;
		}
		return false;
	}
}
