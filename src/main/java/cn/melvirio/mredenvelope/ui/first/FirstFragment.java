/*
 * Drives the home map screen: it builds the title bar, sends taps to other screens, and draws red
 * envelopes around the user's location on a Baidu map. An Otto location event stores the location
 * and asks the presenter for nearby envelopes. The map is re-centred after a short delay. The
 * presenter answers through setRedEnvelopeList, which clears the map and redraws a range circle, a
 * share marker and one marker per envelope. Marker z-index carries each marker's role: -4 for the
 * circle, -3 for the share marker, and the list index for envelopes. onMarkerClick uses it to
 * choose between the share dialog, the grab dialog and the details screen, and the grab dialog
 * reports back through onCallback.
 */
package cn.melvirio.mredenvelope.ui.first;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.pager.UPMarqueeView;
import cn.melvirio.mredenvelope.MainActivity;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BMapViewFragment;
import cn.melvirio.mredenvelope.bean.DistrictPartner;
import cn.melvirio.mredenvelope.bean.RedEnvelopeList;
import cn.melvirio.mredenvelope.bean.SystemNoticeList;
import cn.melvirio.mredenvelope.bean.UnReadMessage;
import cn.melvirio.mredenvelope.dialog.GrabRedEnvelopeDialog;
import cn.melvirio.mredenvelope.dialog.ShareDialog;
import cn.melvirio.mredenvelope.event.SignInEvent;
import cn.melvirio.mredenvelope.presenter.FirstPresenter;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.HelpCenterListActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.SystemNoticeListActivity;
import cn.melvirio.mredenvelope.ui.first.activity.DistrictPartnerActivity;
import cn.melvirio.mredenvelope.ui.first.activity.MCenterActivity;
import cn.melvirio.mredenvelope.ui.first.activity.MessageActivity2;
import cn.melvirio.mredenvelope.ui.first.activity.NearbyUserListActivity;
import cn.melvirio.mredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.mredenvelope.ui.first.activity.TodaySignInActivity;
import cn.melvirio.mredenvelope.ui.second.activity.DealerShopActivity;
import cn.melvirio.mredenvelope.view.FirstView;
import cn.melvirio.mredenvelope.net.API;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zm.imageloader.LoadingBitmapListener;

public class FirstFragment extends BMapViewFragment<FirstPresenter> implements FirstView, View.OnClickListener, OnCallbackListener {

	private FrameLayout fl_top;
	private ImageView iv_message;

	private TextView tv_msg;
	private TextView tv_help_center;
	private ImageView iv_system_notice;
	private UPMarqueeView marqueeView;
	private LinearLayout ll_user_partner;
	private ImageView iv_user_avatar;
	private TextView tv_user_name;
	private TextView tv_user_area;
	private ImageView iv_refresh_map;
	private ImageView iv_m_center;
	private TextView tv_share_map;
	private TextView tv_sign_in;
	private TextView tv_nearby_people;

	private GrabRedEnvelopeDialog dialogGrab;

	private String district;

	/**
	 * Backgrounds for envelope markers. For any Type other than 2, Type is used directly as the
	 * index, so it must lie in 0 to 5. Type 2 uses index 2 while SSDIFF is positive and index 0
	 * otherwise.
	 */
	private int[] markerBg = { R.drawable.marker_package_bg_022, R.drawable.marker_package_bg_001,
			R.drawable.marker_package_bg_02, R.drawable.marker_package_bg_03, R.drawable.marker_package_bg_04,
			R.drawable.marker_package_bg_05, };

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_first, null);
	}

	@Override
	public SupportMapFragment initMapFragment() {
		// The map fragment is looked up by id in this fragment's layout through the inherited
		// fragment manager.
		return (SupportMapFragment) mFragmentManager.findFragmentById(R.id.mFragment);
	}

	@Override
	public void initView(View view) {
		// Passing this as the listener means grab results come back through onCallback.
		dialogGrab = new GrabRedEnvelopeDialog(mActivity, this);
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_help_center = (TextView) view.findViewById(R.id.tv_help_center);
		fl_top = (FrameLayout) view.findViewById(R.id.fl_top);
		iv_system_notice = (ImageView) view.findViewById(R.id.iv_system_notice);
		marqueeView = (UPMarqueeView) view.findViewById(R.id.marqueeView);
		ll_user_partner = (LinearLayout) view.findViewById(R.id.ll_user_partner);
		iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_user_area = (TextView) view.findViewById(R.id.tv_user_area);
		iv_refresh_map = (ImageView) view.findViewById(R.id.iv_refresh_map);
		iv_m_center = (ImageView) view.findViewById(R.id.iv_m_center);
		tv_share_map = (TextView) view.findViewById(R.id.tv_share_map);
		tv_sign_in = (TextView) view.findViewById(R.id.tv_sign_in);
		tv_nearby_people = (TextView) view.findViewById(R.id.tv_nearby_people);

		DefaultTitlebar titlebar = new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.ic_menu_msg_black_normal).setTitle("M红包")
				.setMenuImage(R.drawable.ic_menu_help_center).setBackListener(new BaseTitlebar.OnClickBackListener() {
					@Override
					public void onClickBack(View v) {
						// Title bar taps go through the same onClick switch by passing the view
						// whose id matches the wanted case.
						onClick(tv_msg);
					}
				}).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						onClick(tv_help_center);
					}
				}).create();
		// iv_message must be set before notifyData runs, because notifyData does nothing while it
		// is null.
		iv_message = titlebar.iv_back;
		notifyData();// 更新消息状态显示
		fl_top.addView(titlebar);

		tv_msg.setOnClickListener(this);
		tv_help_center.setOnClickListener(this);
		iv_system_notice.setOnClickListener(this);
		ll_user_partner.setOnClickListener(this);
		iv_m_center.setOnClickListener(this);
		iv_refresh_map.setOnClickListener(this);
		tv_nearby_people.setOnClickListener(this);
		tv_sign_in.setOnClickListener(this);
		tv_share_map.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_msg:
			startActivity(new Intent(mActivity, MessageActivity2.class));
			break;
		case R.id.tv_help_center:
			startActivity(new Intent(mActivity, HelpCenterListActivity.class));
			break;
		case R.id.iv_system_notice:
			startActivity(new Intent(mActivity, SystemNoticeListActivity.class));
			break;
		case R.id.ll_user_partner:
			startActivity(new Intent(mActivity, DistrictPartnerActivity.class).putExtra("district", district));
			break;
		case R.id.iv_refresh_map:
			// Refreshing reuses the last stored location. If none has arrived yet, it is null and
			// no request is made.
			updateBDLocation(location);
			break;
		case R.id.iv_m_center:
			startActivity(new Intent(mActivity, MCenterActivity.class));
			break;
		case R.id.tv_nearby_people:
			startActivity(new Intent(mActivity, NearbyUserListActivity.class));
			break;
		case R.id.tv_sign_in:
			startActivity(new Intent(mActivity, TodaySignInActivity.class));
			break;
		case R.id.tv_share_map:
			startActivity(new Intent(mActivity, DealerShopActivity.class));
			break;
		}
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();

		// The compass is moved to fixed screen coordinates (80, 400). This runs only after the map
		// has loaded, when the compass position can be read.
		Point point = mBaiduMap.getCompassPosition();
		point.x = 80;
		point.y = 400;
		mBaiduMap.setCompassPosition(point);
	}

	@Override
	public FirstPresenter initPresenter() {
		return new FirstPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getSystemNoticeList();
	}

	// 定位成功后的回调函数
	@Subscribe
	public void updateBDLocation(BDLocation location) {
		// The location is stored even when it is null, so a later refresh tap repeats with the
		// same value.
		this.location = location;
		if (location != null) {
			{// 获取红包列表
				mPresenter.getRedEnvelopeList(location.getLatitude(), location.getLongitude());
			}
			{// 把当前地址放到mapview的中心
				current = new LatLng(location.getLatitude(), location.getLongitude());

				// Re-centring waits 100 ms on a Handler bound to the calling thread's Looper, so
				// this method must run on a thread that has one.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						toCurrentLatLng();
					}
				}, 100);
			}
		}
	}

	// 更新消息状态显示
	@Subscribe
	public void updateUnReadMessage(UnReadMessage message) {
		notifyData();
	}

	@Override
	public void notifyData() {
		if (iv_message != null) {
			// The host activity is cast to MainActivity to read its unread flag. Hosting this
			// fragment in any other activity throws ClassCastException.
			boolean isUnread = ((MainActivity) getActivity()).isUnread;
			iv_message
					.setImageResource(isUnread ? R.drawable.ic_menu_msg_black_selected : R.drawable.ic_menu_msg_black_normal);
		}
	}

	@Override
	public void setSystemNoticeList(List<SystemNoticeList> datas) {
		// A null or empty list leaves the marquee's current views as they were.
		if (datas != null && datas.size() > 0) {
			List<View> views = new ArrayList<View>();
			for (int i = 0; i < datas.size(); i++) {
				// data is final so each view's click listener opens the notice it was built from.
				final SystemNoticeList data = datas.get(i);
				TextView moreView = (TextView) View.inflate(mActivity, R.layout.item_system_notice_marquee, null);
				moreView.setText(data.Title);
				moreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(
								new Intent(mActivity, WebViewActivity.class).putExtra("type", 7).putExtra("id", data.Id));
					}
				});
				views.add(moreView);
			}
			marqueeView.setViews(views);
		}
	}

	@Override
	public void setDistrictPartner(String district, DistrictPartner partner) {
		// district is saved even when there is no partner, so tapping the partner row still passes
		// the district to DistrictPartnerActivity.
		this.district = district;
		if (partner != null) {
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + partner.avatar, iv_user_avatar,
					R.drawable.default_avatar);
			tv_user_name.setText(partner.nick_name);
		} else {
			iv_user_avatar.setImageResource(R.drawable.default_avatar);
			// With no partner, the default avatar and a fixed placeholder name are shown instead
			// of stale partner data.
			tv_user_name.setText("该区域暂无合伙人");
		}
		tv_user_area.setText(district + "合伙人");
	}

	// 设置红包列表
	@Override
	public void setRedEnvelopeList(double lat, double lng, int radius, List<RedEnvelopeList> datas) {
		// 清空地图上所有的覆盖物
		mBaiduMap.clear();

		// 添加一个细边圆
		CircleOptions ooCircle = new CircleOptions()
				.zIndex(-4).fillColor(0)// 填充颜色
				.stroke(new Stroke(5, 0x19e40b10)) // 边框宽度和边框颜色
				.radius(radius)// 半径
				.center(new LatLng(lat, lng));// 圆心
		// The circle gets z-index -4 and the share marker -3, so onMarkerClick can tell them from
		// envelope markers, which use indexes 0 and up.
		mBaiduMap.addOverlay(ooCircle);

		// 添加分享红包的marker
		View market_share_app = View.inflate(mActivity, R.layout.marker_share_app, null);
		TextView tv_share_app = (TextView) market_share_app.findViewById(R.id.tv_share_app);
		tv_share_app.setText("分享扩大红包范围");
		tv_share_app.setHorizontallyScrolling(false);
		// radius / 1000 / 111 turns metres into degrees of latitude at about 111 km per degree,
		// placing the marker on the circle's southern edge. A radius of 2000 m moves it about
		// 0.018 degrees south. The float divisor keeps the fraction from being cut to zero.
		OverlayOptions oos_share_app = new MarkerOptions().zIndex(-3)
				.position(new LatLng(lat - radius / 1000.0f / 111.0f, lng))
				.icon(BitmapDescriptorFactory.fromView(market_share_app)).anchor(0.5f, 0.5f);
		mBaiduMap.addOverlay(oos_share_app);

		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				RedEnvelopeList data = datas.get(i);
				// The list position i becomes the marker's z-index, so envelope markers are always
				// non-negative.
				addRedEnvelopeMarker(i, data);
			}
		}
	}

	private void addRedEnvelopeMarker(final int zIndex, RedEnvelopeList data) {
		// A negative index or null data adds nothing, which keeps negative z-indexes free for the
		// circle and share marker.
		if (zIndex >= 0 && data != null) {
			final double latitude = data.Latitude;
			final double longitude = data.Longitude;
			final LatLng latlng = new LatLng(latitude, longitude);
			final Bundle bundle = new Bundle();
			// onMarkerClick reads this Bundle back from the marker's extra info under the same
			// "data" key.
			bundle.putSerializable("data", data);
			// Envelopes this user has already grabbed, or that have nothing left, are drawn as the
			// sender's avatar. Those markers are added only when the image load ends, so they can
			// appear after the envelope icons.
			if (data.IsSnatch || !data.IsHaveSurplus) {// 用户被抢和红包被抢完
				final View marker_user_avatar = View.inflate(mActivity, R.layout.marker_user_avatar, null);
				final ImageView iv_user_avatar = (ImageView) marker_user_avatar.findViewById(R.id.iv_user_avatar);
				// A 0.5 dp border around the avatar, converted to pixels for this screen.
				int padding = AtyUtils.dip2px(mActivity, 0.5f);
				iv_user_avatar.setPadding(padding, padding, padding, padding);
				MyApplication.imageLoader.loadImage(API.IMAGE_URL + data.HeadImg, iv_user_avatar,
						R.drawable.default_avatar_marker, new LoadingBitmapListener() {
							@Override
							public void loadingBitmapSuccess(Bitmap bitmap) {
								if (bitmap != null) {
									iv_user_avatar.setImageBitmap(bitmap);
									addMarker(latlng, BitmapDescriptorFactory.fromView(marker_user_avatar), zIndex, 0, bundle);
								} else {
									// A null bitmap is handled like a failed load: the default
									// avatar resource is used, so the marker is still added.
									loadingBitmapFailed();
								}
							}

							@Override
							public void loadingBitmapFailed() {
								addMarker(latlng, BitmapDescriptorFactory.fromResource(R.drawable.default_avatar_marker),
										zIndex, 0, bundle);
							}
						});
			} else {
				View marker_red_envelope = View.inflate(mActivity, R.layout.marker_red_envelope, null);
				if (data.Type == 2) {
					TextView tv_get_time = (TextView) marker_red_envelope.findViewById(R.id.tv_get_time);
					tv_get_time.setHorizontallyScrolling(false);
					// While SSDIFF is positive the release time is shown as HH:mm on background
					// index 2. Otherwise background index 0 is used with no time text set.
					if (data.SSDIFF > 0) {
						tv_get_time.setText(data.Type == 2 ? formatData(data.ReleaseTime) : null);
						marker_red_envelope.setBackgroundResource(markerBg[2]);
					} else {
						marker_red_envelope.setBackgroundResource(markerBg[0]);
					}
				} else {
					marker_red_envelope.setBackgroundResource(markerBg[data.Type]);
				}
				addMarker(latlng, BitmapDescriptorFactory.fromView(marker_red_envelope), zIndex, 0, bundle);
			}
		}
	}

	// 格式化时间
	private String formatData(String time) {
		// result starts as the input, so any parse failure, such as text in a different layout,
		// returns the original string.
		String result = time;
		try {
			SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat toFormat = new SimpleDateFormat("HH:mm");
			Date date = fromFormat.parse(time);
			result = toFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 点击地图上的气球
	@Override
	public boolean onMarkerClick(Marker marker) {
		// z-index is the marker's role. Non-negative values are envelope list indexes; -3 is the
		// share marker.
		int index = marker.getZIndex();
		if (index >= 0) {
			Bundle bundle = (Bundle) marker.getExtraInfo();
			if (bundle != null) {
				RedEnvelopeList data = (RedEnvelopeList) bundle.getSerializable("data");
				if (data != null) {
					// Envelopes already grabbed or used up open the details screen. Any other
					// envelope opens the grab dialog.
					if (data.IsSnatch || !data.IsHaveSurplus) {// 用户被抢和红包被抢完
						startActivity(new Intent(mActivity, RedEnvelopeDetailsActivity.class).putExtra("id", data.Id));
					} else {
						// The index is handed to the dialog so it can come back as onCallback's
						// type and be reused as the z-index of the redrawn marker.
						dialogGrab.showGrabRedEnvelopeDialog(index, data, marker);
					}
				}
			}
		} else {
			// Only -3 is acted on; a tap on the -4 circle does nothing.
			if (index == -3) {
				new ShareDialog(mActivity).showDialog();
			}
		}
		// Returning true marks every marker tap as handled, including ignored ones.
		return true;
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// The dialog must pass the envelope first and its marker second. type is the z-index given
		// in onMarkerClick.
		final RedEnvelopeList data = (RedEnvelopeList) obj[0];
		final Marker marker = (Marker) obj[1];
		// The old marker is removed before redrawing, so the envelope does not show twice. The new
		// marker is built from data's current flags and may show as an avatar.
		marker.remove();
		addRedEnvelopeMarker(type, data);
		startActivity(new Intent(mActivity, RedEnvelopeDetailsActivity.class).putExtra("id", data.Id).putExtra(
				"isShowTime", true));
	}

	@Subscribe
	public void updateSignInEvent(SignInEvent event) {
		// The event can arrive before initView has run, so the view is checked for null first.
		if (tv_sign_in != null) {
			// The sign-in icon is set as the top drawable: icon_sign_in when signed in,
			// icon_sign_in_red otherwise.
			tv_sign_in.setCompoundDrawablesWithIntrinsicBounds(0, event.isSignIn ? R.drawable.icon_sign_in
					: R.drawable.icon_sign_in_red, 0, 0);
		}
	}
}
