/*
 * Shows the user's friends either as a chat launcher or as a multi-select picker, depending on the
 * constructor flag. The presenter's result arrives in setFriendList. That method keeps the raw
 * FriendList objects and turns each one into a Sort entry carrying its id, chat id, avatar and
 * selection flag. It then sorts the entries with PinyinComparator and installs a
 * SortFriendAdapter. In picker mode a click toggles isSelected on the matching FriendList, and
 * getSelectedDatas collects the toggled ones. A FriendEvent of type 1 reloads the list.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.widget.side.PinyinComparator;
import cn.melvirio.aframework.widget.side.Sort;
import cn.melvirio.mredenvelope.adapter.SortFriendAdapter;
import cn.melvirio.mredenvelope.base.SideBarFragment;
import cn.melvirio.mredenvelope.bean.FriendList;
import cn.melvirio.mredenvelope.chat.ChatActivity;
import cn.melvirio.mredenvelope.event.FriendEvent;
import cn.melvirio.mredenvelope.presenter.FriendListPresenter;
import cn.melvirio.mredenvelope.view.FriendListView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 好友列表页
 */

@SuppressLint("ValidFragment")
public class FriendListFragment extends SideBarFragment<FriendListPresenter> implements FriendListView {

    // 点击好友是进入聊天，还是选择好友
    private boolean isChoosed;

    private List<FriendList> datas;

    /**
     * Needed when Android recreates the fragment; it leaves isChoosed false, so a recreated
     * instance works in chat mode.
     */
    public FriendListFragment() {
    }

    @SuppressLint("ValidFragment")
    public FriendListFragment(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // INVISIBLE hides the index but keeps its space in the layout.
        mSideBar.setVisibility(View.INVISIBLE);// 去掉侧边栏索引
    }

    @Override
    public FriendListPresenter initPresenter() {
        // 创建当前界面对应的 Presenter
        return new FriendListPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getFriendList();
    }

    @Override
    public void setFriendList(List<FriendList> datas) {
        // Kept so that selection toggles and getSelectedDatas work on the same objects the server
        // returned.
        this.datas = datas;
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                FriendList data = datas.get(i);
                Sort s = new Sort(data.Name);
                s.setCustomInfo("id", data.Id);
                s.setCustomInfo("chat_id", data.Id);
                s.setCustomInfo("avatar", data.HeadImg);
                // The flag is copied once here; later toggles change the FriendList, not this
                // stored value.
                s.setCustomInfo("isSelected", data.isSelected);
                sortList.add(s);
            }
        }
        // Sorting and adapter setup also run for a null or empty result, which shows an empty
        // list.
        Collections.sort(sortList, new PinyinComparator());
        adapter = new SortFriendAdapter(mActivity, sortList, isChoosed);
        adapter.setOnSortClickListener(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onSortClick(int position, Sort sort) {
        if (isChoosed) {
            for (int i = 0; i < datas.size(); i++) {
                FriendList data = datas.get(i);
                // Matches by id; only the first FriendList with that id is toggled, because the
                // loop returns right after the match.
                if (TextUtils.equals(data.Id, (String) sort.getCustomInfo("id"))) {
                    data.isSelected = !data.isSelected;
                    return;
                }
            }
        } else {
            // 点击条目，进入与该好友的聊天
            ChatActivity.navToFriend(mActivity, (String) sort.getCustomInfo("chat_id"), (String) sort.getCustomInfo("id"));
        }
    }

    /**
     * Returns a new list, which is empty when nothing is loaded or nothing is selected.
     */
    public List<FriendList> getSelectedDatas() {
        List<FriendList> list = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                FriendList data = datas.get(i);
                if (data.isSelected) {
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * Search is delegated to the adapter; the keyboard is hidden even when no adapter exists yet.
     */
    public void searchData(String key) {
        if (adapter != null) {
            adapter.searchData(key);
        }
        hideSoftKeyboard();
    }

    @Subscribe
    public void updateFriendEvent(FriendEvent event) {
        if (event == null) return;
        // Only type 1 reloads; every other type is ignored.
        switch (event.type) {
            case 1:
                initData();
                break;
        }
    }

}
