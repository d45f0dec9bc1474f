/*
 * Builds the user-centre tab: a three-column RecyclerView grid of menu entries under a header. The
 * header shows avatar, name, signature and four counters. initData starts the profile request and
 * fills the fixed menu list. It then creates the adapter and only then attaches the header,
 * because the header needs the adapter. The presenter fills the header through setUserInfo and
 * setUserInfoCount; counts are refreshed on each onResume and by Otto @Subscribe handlers. The
 * message icon reflects MainActivity's isUnread flag. Taps on menu entries and header controls
 * open other activities. A -1 result from settings sends the user to the login screen.
 */
package cn.melvirio.mredenvelope.ui.fifth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.mredenvelope.MainActivity;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.UserMenuListAdapter;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseFragment;
import cn.melvirio.mredenvelope.bean.UnReadMessage;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.bean.UserInfoCount;
import cn.melvirio.mredenvelope.bean.UserMenuList;
import cn.melvirio.mredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.mredenvelope.event.ShopEvent;
import cn.melvirio.mredenvelope.event.UserAlbumEvent;
import cn.melvirio.mredenvelope.event.UserEvent;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.presenter.UserInfoCountPresenter;
import cn.melvirio.mredenvelope.ui.LoginActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.BuyGoodsRecordActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.DistrictHallActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.HelpCenterListActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.InviteGiftActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.RedEnvelopeCodeActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.SettingActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.ShopAuditActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.SystemNoticeListActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.TaskCenterActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserAlbumActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserCollectionActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserCouponActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserFansActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserFollowActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserInfoActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserWalletActivity;
import cn.melvirio.mredenvelope.ui.first.activity.MessageActivity2;
import cn.melvirio.mredenvelope.ui.first.activity.UserDetailsActivity;
import cn.melvirio.mredenvelope.view.UserInfoCountView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FifthFragment extends BaseFragment<UserInfoCountPresenter> implements UserInfoCountView, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

	/**
	 * Created in initFragment and returned as the fragment's entire view.
	 */
	private RecyclerView recyclerView;

	/**
	 * The fixed indices passed to adapter.showDot assume this list's order, so reordering entries
	 * moves the dots.
	 */
	private List<UserMenuList> menuList;
	private UserMenuListAdapter adapter;

	/**
	 * Replaced as a whole by initHeaderView. The widget fields below point into the current
	 * instance and stay null until it first runs.
	 */
	private View headerView;
	private ImageView iv_message;
	private ImageView iv_setting;
	private ImageView iv_user_avatar;
	private TextView tv_user_name;
	private TextView tv_user_autograph;
	private LinearLayout ll_user_collect;
	private TextView tv_user_collect_count;
	private LinearLayout ll_user_coupon;
	private TextView tv_user_coupon_count;
	private LinearLayout ll_user_release;
	private TextView tv_user_release_count;
	private LinearLayout ll_user_album;
	private TextView tv_user_album_count;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		recyclerView = new RecyclerView(mActivity);
		return recyclerView;
	}

	@Override
	public void initView(View view) {
		recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
		// Three columns per row for the menu entries.
		recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
	}

	@Override
	public void initData() {
		mPresenter.getUserInfo(mActivity);

		menuList = new ArrayList<>();
		// The second argument is a drawable resource id converted to a String. The two follow
		// entries share UserFollowActivity, and the two audit entries share ShopAuditActivity.
		// onItemClick tells each pair apart by the extras it adds.
		menuList.add(new UserMenuList("1", R.drawable.icon_user_menu_wallet + "", "钱包", UserWalletActivity.class));
		menuList.add(new UserMenuList("2", R.drawable.icon_user_menu_my_follow + "", "我关注的", UserFollowActivity.class));
		menuList.add(new UserMenuList("3", R.drawable.icon_user_menu_follow_me + "", "关注我的", UserFollowActivity.class));
		menuList.add(new UserMenuList("4", R.drawable.icon_user_menu_my_fans + "", "粉丝", UserFansActivity.class));
		menuList.add(new UserMenuList("5", R.drawable.icon_user_menu_my_area + "", "城寨大厅", DistrictHallActivity.class));
		menuList.add(new UserMenuList("6", R.drawable.icon_user_menu_task_center + "", "任务中心", TaskCenterActivity.class));
		menuList.add(new UserMenuList("7", R.drawable.icon_user_menu_system_notice + "", "系统公告", SystemNoticeListActivity.class));
		menuList.add(new UserMenuList("8", R.drawable.icon_user_menu_goods_record + "", "购买记录", BuyGoodsRecordActivity.class));
		menuList.add(new UserMenuList("9", R.drawable.icon_user_menu_redeem_code + "", "兑换码", RedEnvelopeCodeActivity.class));
		menuList.add(new UserMenuList("10", R.drawable.icon_user_menu_shop_audit + "", "商家审核", ShopAuditActivity.class));
		menuList.add(new UserMenuList("11", R.drawable.icon_user_menu_share_friend + "", "邀请有礼", InviteGiftActivity.class));
		menuList.add(new UserMenuList("12", R.drawable.icon_user_menu_help_center + "", "帮助中心", HelpCenterListActivity.class));
		menuList.add(new UserMenuList("13", R.drawable.icon_user_menu_shop_audit + "", "经销商审核", ShopAuditActivity.class));
		adapter = new UserMenuListAdapter(R.layout.item_user_menu_grid, menuList);

		// 初始化头布局
		initHeaderView();

		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		UserMenuList menu = menuList.get(position);
		// Entries without a target class do nothing when tapped.
		if (menu.clazz != null) {
			Intent intent = new Intent(mActivity, menu.clazz);
			// Matches on the display name, not the id string. The second follow entry opens with
			// index 1, and the dealer audit entry opens with sellerType 1; the others get no
			// extras.
			if (TextUtils.equals(menu.name, "关注我的")) {
				intent.putExtra("index", 1);
			}
			if (TextUtils.equals(menu.name, "经销商审核")) {
				intent.putExtra("sellerType", 1);
			}
			startActivity(intent);
		}
	}

	private void initHeaderView() {
		// Does nothing until initData has created the adapter, which is why initData calls it
		// after constructing the adapter.
		if (adapter != null) {
			// Removes any previous header first, so repeated calls leave exactly one header
			// attached.
			if (headerView != null) {
				adapter.removeHeaderView(headerView);
				headerView = null;
			}
			headerView = View.inflate(mActivity, R.layout.fragment_fifth_header, null);

			iv_message = (ImageView) headerView.findViewById(R.id.iv_message);
			iv_setting = (ImageView) headerView.findViewById(R.id.iv_setting);
			iv_user_avatar = (ImageView) headerView.findViewById(R.id.iv_user_avatar);
			tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
			tv_user_autograph = (TextView) headerView.findViewById(R.id.tv_user_autograph);
			ll_user_collect = (LinearLayout) headerView.findViewById(R.id.ll_user_collect);
			tv_user_collect_count = (TextView) headerView.findViewById(R.id.tv_user_collect_count);
			ll_user_coupon = (LinearLayout) headerView.findViewById(R.id.ll_user_coupon);
			tv_user_coupon_count = (TextView) headerView.findViewById(R.id.tv_user_coupon_count);
			ll_user_release = (LinearLayout) headerView.findViewById(R.id.ll_user_release);
			tv_user_release_count = (TextView) headerView.findViewById(R.id.tv_user_release_count);
			ll_user_album = (LinearLayout) headerView.findViewById(R.id.ll_user_album);
			tv_user_album_count = (TextView) headerView.findViewById(R.id.tv_user_album_count);

			// All seven header controls route to onClick, which switches on the view id.
			iv_message.setOnClickListener(this);
			iv_setting.setOnClickListener(this);
			iv_user_avatar.setOnClickListener(this);
			ll_user_collect.setOnClickListener(this);
			ll_user_coupon.setOnClickListener(this);
			ll_user_release.setOnClickListener(this);
			ll_user_album.setOnClickListener(this);

			adapter.addHeaderView(headerView);

			// Runs once the views exist, so the message icon shows the current isUnread state
			// without waiting for an UnReadMessage event.
			notifyData();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_message:// 消息
			intent = new Intent(mActivity, MessageActivity2.class);
			startActivity(intent);
			break;
		case R.id.iv_setting:// 设置
			intent = new Intent(mActivity, SettingActivity.class);
			// Request code 1 is the value onActivityResult checks to handle the result from
			// settings.
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_user_avatar:// 用户头像
			intent = new Intent(mActivity, UserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_user_collect: // 收藏
			intent = new Intent(mActivity, UserCollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_user_coupon:
			intent = new Intent(mActivity, UserCouponActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_user_release:
			intent = new Intent(mActivity, UserDetailsActivity.class);
			// The release and album counters both open pages keyed by the current user's id from
			// API.getUserId().
			intent.putExtra("id", API.getUserId());
			startActivity(intent);
			break;
		case R.id.ll_user_album:
			intent = new Intent(mActivity, UserAlbumActivity.class);
			intent.putExtra("id", API.getUserId());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// -1 is Activity.RESULT_OK. When settings finishes with it, the login screen is
			// started and the host activity is finished.
			if (resultCode == -1) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public UserInfoCountPresenter initPresenter() {
		return new UserInfoCountPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counts are fetched again each time the fragment resumes, for example after returning
		// from the collection or coupon pages.
		mPresenter.getUserInfoCount();
	}

	@Override
	public void setUserInfo(UserInfo user) {
		// A null user leaves the header unchanged.
		if (user != null) {
			// HeadImg is a path that gets API.IMAGE_URL prepended; default_avatar is passed to the
			// loader along with it.
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + user.HeadImg, iv_user_avatar, R.drawable.default_avatar);
			tv_user_name.setText(user.Name);
			// Sex 1 or 2 puts a gender icon to the right of the name. Any other value clears the
			// compound drawables, so an icon from an earlier call does not linger.
			switch (user.Sex) {
			case 1:
				tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man_white, 0);
				break;
			case 2:
				tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman_white, 0);
				break;
			default:
				tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			}
			tv_user_autograph.setText(user.Autograph);
		}
	}

	@Override
	public void setUserInfoCount(UserInfoCount data) {
		if (data != null) {
			tv_user_collect_count.setText(data.CollectionCount);
			tv_user_coupon_count.setText(data.CashCouponCount);
			tv_user_release_count.setText(data.ReleaseCount);
			tv_user_album_count.setText(data.ImgCount);

			// Indices 9 and 12 are the zero-based menuList positions of the shop audit and dealer
			// audit entries (ids "10" and "13").
			adapter.showDot(9, data.IsHaveCheck);
			adapter.showDot(12, data.IsHaveCheck1);
		}
	}

	@Subscribe
	public void updateUnReadMessage(UnReadMessage unReadMessage) {
		notifyData();
	}

	@Override
	public void notifyData() {
		if (iv_message != null) {
			// Precondition: the host must be MainActivity, because getActivity() is cast to it
			// without a check. The null guard only skips the work before the header has been
			// built.
			boolean isUnread = ((MainActivity) getActivity()).isUnread;
			iv_message.setImageResource(isUnread ? R.drawable.ic_menu_msg_white_selected : R.drawable.ic_menu_msg_white_normal);
		}
	}

	@Subscribe
	public void updateUserEvent(UserEvent userEvent) {
		// A profile change fetches name, avatar and signature again. The handlers below fetch only
		// the counters.
		mPresenter.getUserInfo(mActivity);
	}

	@Subscribe
	public void updateUserAlbumEvent(UserAlbumEvent userAlbumEvent) {
		mPresenter.getUserInfoCount();
	}

	@Subscribe
	public void updateRedEnvelopeEvent(RedEnvelopeEvent redEnvelopeEvent) {
		// Only event types up to 3 trigger a count refresh; higher types are ignored here.
		if (redEnvelopeEvent.type <= 3) {
			mPresenter.getUserInfoCount();
		}
	}

	@Subscribe
	public void updateShopEvent(ShopEvent shopEvent) {
		mPresenter.getUserInfoCount();
	}
}
