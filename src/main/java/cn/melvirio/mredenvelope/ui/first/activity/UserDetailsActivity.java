/*
 * Shows one user's profile page, chosen by the "id" extra, and lets the viewer follow, unfollow,
 * befriend or chat with that user. initIntent reads the id and sets isMine, which decides the
 * title and whether the action bar is shown. initData asks UserDetailsPresenter for the details.
 * setUserDetails then fills the buttons and swaps in a UserDetailsFragment built from the result.
 * Follow and friend requests go through the presenter, and their success callbacks patch the
 * cached dataBean and the buttons in place instead of reloading. A UserAlbumEvent from the bus
 * triggers a full reload.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.UserDetails;
import cn.melvirio.mredenvelope.chat.ChatActivity;
import cn.melvirio.mredenvelope.event.UserAlbumEvent;
import cn.melvirio.mredenvelope.event.UserEvent;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.presenter.UserDetailsPresenter;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserAlbumActivity;
import cn.melvirio.mredenvelope.ui.first.fragment.UserDetailsFragment;
import cn.melvirio.mredenvelope.view.UserDetailsView;

import com.squareup.otto.Subscribe;

import zm.bus.event.BusProvider;

/**
 * 用户详情页
 */

public class UserDetailsActivity extends BaseActivity<UserDetailsPresenter> implements UserDetailsView, View.OnClickListener {

    // 个人主页、我的发布
    private boolean isMine;
    // 用户id
    private String id;

    private LinearLayout ll_mine;
    private TextView tv_add_follow, tv_album, tv_add_friend;
    /**
     * Latest details from the presenter; null until the first non-null result, after which the
     * follow and friend callbacks edit it in place.
     */
    private UserDetails dataBean;
    /**
     * Currently shown details fragment, kept so that follow changes can be forwarded to it.
     */
    private UserDetailsFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        // 接收上个界面传递过来的数据
        id = intent.getStringExtra("id");
        // An empty id or "0" means there is no user to show, so the page closes.
        if (TextUtils.isEmpty(id) || TextUtils.equals(id, "0")) {
            finish();// 关闭当前界面，返回上一界面
        }
        // Viewing one's own id switches the page to the "my posts" mode, which has a different
        // title and no follow/friend bar.
        isMine = TextUtils.equals(id, API.getUserId());
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // 默认标题栏
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(isMine ? "我的发布" : "主页")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // 设置布局
        setContent(R.layout.activity_user_details);
    }

    @Override
    public void initView() {
        ll_mine = (LinearLayout) findViewById(R.id.ll_mine);
        tv_add_follow = (TextView) findViewById(R.id.tv_add_follow);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_add_friend = (TextView) findViewById(R.id.tv_add_friend);

        // Follow and friend actions don't apply to one's own page, so the bar is removed from the
        // layout.
        ll_mine.setVisibility(isMine ? View.GONE : View.VISIBLE);
        tv_add_follow.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_add_friend.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the details have loaded, since every branch reads dataBean.
        if (dataBean == null) return;
        switch (v.getId()) {
            case R.id.tv_add_follow:
                // Requests the opposite of the current state: with IsFollow true this sends false,
                // which is an unfollow.
                mPresenter.addFollow(id, !dataBean.IsFollow);
                break;
            case R.id.tv_album:
                // 跳转主页中的相册页面
                startActivity(new Intent(mActivity, UserAlbumActivity.class)
                        .putExtra("id", id));
                break;
            case R.id.tv_add_friend:
                if (dataBean.IsGoodFriend) {
                    // The user id serves as both the chat id and the friend id.
                    ChatActivity.navToFriend(mActivity, id, id);
                } else {
                    mPresenter.addFriend(id);
                }
                break;
        }
    }

    @Override
    public UserDetailsPresenter initPresenter() {
        // 创建当前界面对应的 Presenter
        return new UserDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // 获取用户详情
        mPresenter.getUserDetails(id);
    }

    @Override
    public void setUserDetails(UserDetails data) {
        dataBean = data;
        if (dataBean != null) {
            if (!isMine) {
                ((DefaultTitlebar) titlebar).tv_title.setText(dataBean.UserName + "的主页");
            }
            tv_add_follow.setText(dataBean.IsFollow ? "取消关注" : "加关注");
            tv_add_follow.setCompoundDrawablesWithIntrinsicBounds(
                    dataBean.IsFollow ? R.drawable.jian : R.drawable.jia, 0, 0, 0);
            tv_add_friend.setText(dataBean.IsGoodFriend ? "聊天" : "好友");
            tv_add_friend.setCompoundDrawablesWithIntrinsicBounds(
                    dataBean.IsGoodFriend ? 0 : R.drawable.jia, 0, 0, 0);

            // A new fragment is made on every load, including reloads from the album event, and it
            // replaces whatever is in rl_fragment; commitAllowingStateLoss lets this run even if
            // the response arrives after the activity has saved its state.
            fragment = new UserDetailsFragment(id, dataBean);
            mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void addFollowSuccess(String id, boolean isFollow) {
        if (isFollow) {
            // The follower count is adjusted locally rather than fetched again: 10 becomes 11
            // after a follow and goes back to 10 after an unfollow.
            dataBean.BeFollowCount += 1;
        } else {
            dataBean.BeFollowCount -= 1;
        }
        dataBean.IsFollow = isFollow;
        tv_add_follow.setText(dataBean.IsFollow ? "取消关注" : "加关注");
        tv_add_follow.setCompoundDrawablesWithIntrinsicBounds(
                dataBean.IsFollow ? R.drawable.jian : R.drawable.jia, 0, 0, 0);
        if (fragment != null) {
            fragment.addFollowSuccess(id, isFollow);
        }
        // 通知关注状态变化：2 关注，3 取消关注
        BusProvider.getInstance().post(new UserEvent(isFollow ? 2 : 3));
    }

    @Override
    public void addFriendSuccess() {
        // The flag flips only on success, so the next tap on this button opens the chat instead of
        // sending another request.
        dataBean.IsGoodFriend = true;
        tv_add_friend.setText(dataBean.IsGoodFriend ? "聊天" : "好友");
        tv_add_friend.setCompoundDrawablesWithIntrinsicBounds(
                dataBean.IsGoodFriend ? 0 : R.drawable.jia, 0, 0, 0);
    }

    /**
     * Otto calls this for each posted UserAlbumEvent; the reload refreshes the details and
     * rebuilds the fragment.
     */
    @Subscribe
    public void updateUserAlbumEvent(UserAlbumEvent event) {
        initData();
    }

}
