/*
 * Lets the user pick friends from a searchable FriendListFragment and then either start a group
 * chat or, when isReturn is set, hand the picked friends back to the caller. Typing in et_search
 * and pressing the search key both forward the query to the fragment's searchData. The titlebar's
 * confirm menu runs createGroup, which reads the fragment's selection and branches on isReturn.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.BaseTitlebar.OnClickMenuListener;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.FriendList;
import cn.melvirio.mredenvelope.presenter.CreateGroupPresenter;
import cn.melvirio.mredenvelope.ui.first.fragment.FriendListFragment;
import cn.melvirio.mredenvelope.view.CreateGroupView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends BaseActivity<CreateGroupPresenter> implements CreateGroupView,
		TextWatcher, OnEditorActionListener {

	private EditText et_search;
	private FriendListFragment fragment;

	/**
	 * Set by the caller; it also switches the title between picking friends and starting a group
	 * chat.
	 */
	private boolean isReturn;

	@Override
	public void initIntent(Intent intent) {
		isReturn = intent.getBooleanExtra("isReturn", false);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(isReturn ? "选择好友" : "发起群聊")
				.setMenuText("确定")
				.setMenuListener(new OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						createGroup();
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_create_group);
	}

	@Override
	public void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(this);
		et_search.addTextChangedListener(this);
		
	}

	@Override
	public CreateGroupPresenter initPresenter() {
		return new CreateGroupPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		fragment = new FriendListFragment(true);
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (fragment != null) {
			// Searches on every edit; a null or empty text is sent as an empty string.
			fragment.searchData(TextUtils.isEmpty(s) ? "" : s.toString());
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Runs the same search on the keyboard's search action; returning true marks the event as
		// handled.
		if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (fragment != null) {
				fragment.searchData(AtyUtils.getText(v));
			}
			return true;
		}
		return false;
	}

	private void createGroup() {
		if (fragment != null) {
			List<FriendList> dataList = fragment.getSelectedDatas();
			// With no selection nothing is sent, and a toast asks the user to choose friends.
			if (dataList == null || dataList.size() <= 0) {
				AtyUtils.showShort(mActivity, "请选择好友", false);
				return;
			}
			if (isReturn) {
				Intent data = new Intent();
				// Return mode serialises the whole FriendList objects to JSON under the "friend"
				// extra; for example, two picked friends become a two-element JSON array.
				data.putExtra("friend", JSON.toJSONString(dataList));
				setResult(Activity.RESULT_OK, data);
				finish();
			} else {
				// Create mode sends only the friends' Ids to the presenter, as a JSON array
				// string.
				List<String> useridlist = new ArrayList<String>();
				for (int i = 0; i < dataList.size(); i++) {
					useridlist.add(dataList.get(i).Id);
				}
				mPresenter.createGroup(JSON.toJSONString(useridlist));
			}
		}
	}

	@Override
	public void createGroupSuccess(String group_id, String group_chat_id) {
		// The new group's ids are not used here; the caller learns only that creation succeeded.
		setResult(Activity.RESULT_OK);
		finish();
	}

}
