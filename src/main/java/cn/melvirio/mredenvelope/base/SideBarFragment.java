/*
 * Shows a Sort list in a ListView with a SideBar letter index laid over its right edge, and
 * touching a letter scrolls the list to that letter's first entry. Subclasses own the data: they
 * fill sortList and assign adapter. This class builds the views, wires the index to the list and
 * refreshes the adapter.
 */
package cn.melvirio.mredenvelope.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.side.SideBar;
import cn.melvirio.aframework.widget.side.Sort;
import cn.melvirio.aframework.widget.side.SortBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母排序的列表，右侧A-Z索引栏，触摸字母跳到对应位置
 */
public abstract class SideBarFragment<P extends BasePresenter> extends BaseFragment<P> implements SortBaseAdapter.OnSortClickListener {

	protected ListView mListView;
	protected SideBar mSideBar;
	protected List<Sort> sortList = new ArrayList<>();
	protected SortBaseAdapter adapter;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(mActivity);
		mListView = new ListView(mActivity);
		root.addView(mListView, new FrameLayout.LayoutParams(-1, -1));
		mSideBar = new SideBar(mActivity, null);
		// The bar is 24dp wide, full height and pinned to the end edge. Since -1 is MATCH_PARENT
		// for both views, the bar sits on top of the list rather than beside it.
		root.addView(mSideBar, new FrameLayout.LayoutParams(AtyUtils.dip2px(mActivity, 24), -1, Gravity.END));
		return root;
	}

	@Override
	public void initView(View view) {
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				// 跳到该字母的第一条
				if (adapter != null) {
					// Only the first character of the letter is used; a result of -1 means no
					// entry starts with it, and the list stays where it is.
					int position = adapter.getPositionForSection(letter.charAt(0));
					if (position != -1) {
						mListView.setSelection(position);
					}
				}
			}
		});
	}

	/**
	 * 清空列表，子类重新添加
	 */
	@Override
	public void initData() {
		sortList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
