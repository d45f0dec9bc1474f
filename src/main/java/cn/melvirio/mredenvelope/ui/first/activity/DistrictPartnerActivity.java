/*
 * Shows the ad slots of one district along with that district's current partner, and lets the user
 * switch districts or go become a partner. The district name comes from the intent and the region
 * ids from MyApplication, and both feed a PartnerAdListFragment. Choosing another area in
 * AreaWheelDialog2 updates the title and refreshes the fragment with the new ids.
 * setDistrictPartner fills or clears the partner card, and a RESULT_OK return from another screen
 * triggers a fragment refresh.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.BaseTitlebar.OnClickMenuListener;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.DistrictPartner;
import cn.melvirio.mredenvelope.dialog.AreaWheelDialog2;
import cn.melvirio.mredenvelope.dialog.AreaWheelDialog2.OnGetAddressAreaListener;
import cn.melvirio.mredenvelope.presenter.DistrictPartnerPresenter;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.BecomePartnerActivity;
import cn.melvirio.mredenvelope.ui.first.fragment.PartnerAdListFragment;
import cn.melvirio.mredenvelope.view.DistrictPartnerView;
import cn.melvirio.mredenvelope.net.API;

public class DistrictPartnerActivity extends BaseActivity<DistrictPartnerPresenter> implements
		DistrictPartnerView, OnClickListener, OnGetAddressAreaListener {

	private PartnerAdListFragment fragment;
	private LinearLayout ll_user_partner;
	private ImageView iv_user_avatar;
	private TextView tv_user_area;
	private TextView tv_user_day;
	private TextView tv_user_name;
	private TextView tv_user_price;
	private RelativeLayout rl_other_district;
	private RelativeLayout rl_become_partner;

	private String district;
	/**
	 * These "0" defaults are replaced in initIntent by the values MyApplication holds.
	 */
	private String provinceId = "0";
	private String cityId = "0";
	private String countyId = "0";
	/**
	 * Built on first use and reused afterwards, so its listener is registered only once.
	 */
	private AreaWheelDialog2 dialogArea;

	@Override
	public void initIntent(Intent intent) {
		district = intent.getStringExtra("district");
		if (TextUtils.isEmpty(district)) {
			finish();
		}
		// Seeds the region ids from MyApplication's fields, so the first list uses those values.
		this.provinceId = MyApplication.provinceId;
		this.cityId = MyApplication.cityId;
		this.countyId = MyApplication.countyId;
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(district + "广告位")
				.setMenuImage(R.drawable.ic_menu_help_center)
				.setMenuListener(new OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 3));
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_district_partner);
	}

	@Override
	public void initView() {
		ll_user_partner = (LinearLayout) findViewById(R.id.ll_user_partner);
		iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
		tv_user_area = (TextView) findViewById(R.id.tv_user_area);
		tv_user_day = (TextView) findViewById(R.id.tv_user_day);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_price = (TextView) findViewById(R.id.tv_user_price);
		rl_other_district = (RelativeLayout) findViewById(R.id.rl_other_district);
		rl_become_partner = (RelativeLayout) findViewById(R.id.rl_become_partner);
		
		ll_user_partner.setOnClickListener(this);
		rl_other_district.setOnClickListener(this);
		rl_become_partner.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_other_district:// 选择区域
			if (dialogArea == null) {
				dialogArea = new AreaWheelDialog2(mActivity);
				dialogArea.setOnAddressAreaListener(this);
			}
			dialogArea.showDialog();
			break;
		case R.id.rl_become_partner:// 成为合伙人
			// onActivityResult matches request code 999 to decide whether to refresh after the
			// user becomes a partner.
			startActivityForResult(new Intent(mActivity, BecomePartnerActivity.class), 999);
			break;
		}
	}

	@Override
	public DistrictPartnerPresenter initPresenter() {
		return new DistrictPartnerPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// The fragment gets the intent's district and the MyApplication ids; later changes reach
		// it through refreshByDistrict or refresh.
		fragment = new PartnerAdListFragment(district, provinceId, cityId, countyId);
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public void setDistrictPartner(String district, DistrictPartner partner) {
		// Overwrites the current district with the one given, which the area label and later
		// result checks then use.
		this.district = district;
		if (partner != null) {
			ll_user_partner.setVisibility(View.VISIBLE);
			// Builds the image address by appending the avatar path to API.IMAGE_URL.
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + partner.avatar, iv_user_avatar, R.drawable.default_avatar);
			tv_user_name.setText(partner.nick_name);
			// A sex of 1 shows the male icon after the name and 2 shows the female icon; any other
			// value clears the icon, so none is left over from an earlier partner.
			switch (partner.sex) {
			case 1:
				tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man_color, 0);
				break;
			case 2:
				tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman_color, 0);
				break;
			default:
				tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			}
			tv_user_price.setText(AtyUtils.get2Point(partner.amount));
			tv_user_day.setText("(剩余" + partner.days + "天)");
		} else {
			// INVISIBLE rather than GONE keeps the card's space in the layout; the fields are
			// still reset so nothing from a previous district remains.
			ll_user_partner.setVisibility(View.INVISIBLE);
			iv_user_avatar.setImageResource(R.drawable.default_avatar);
			tv_user_name.setText("该区域暂无合伙人");
			tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_user_price.setText("0.00");
			tv_user_day.setText("(剩余0天)");
		}
		tv_user_area.setText(district + "合伙人");
	}

	@Override
	public void onGetAddressArea(String provinceId, String cityId, String countyId,
			String provinceName, String cityName, String countyName) {
		// Only the county name becomes the district; the ids go straight to the fragment and are
		// not stored in the fields.
		district = countyName;
		((DefaultTitlebar) titlebar).tv_title.setText(district + "广告位");
		if (fragment != null) {
			fragment.refreshByDistrict(district, provinceId, cityId, countyId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A RESULT_OK for request 888 refreshes the list.
			if (requestCode == 888 && fragment != null) {
				fragment.refresh();
			}
			// After the user becomes a partner, the list refreshes only when the returned
			// "district" extra matches the district on screen; for example, a partnership bought
			// for another county leaves this list as it is.
			if (requestCode == 999 && TextUtils.equals(district, data.getStringExtra("district"))) {
				if (fragment != null) {
					fragment.refresh();
				}
			}
		}
	}

}
