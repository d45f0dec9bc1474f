/*
 * Lets the user filter a partner list fragment by province, city and district, using three check
 * boxes that share one popup list. Checking a box either asks RegionPresenter for that level's
 * list or reuses the cached copy. The presenter answers through setProviceList, setCityList or
 * setDistrictList, each of which puts "全部" first and shows the popup below line_pop. A pick in the
 * popup arrives in onCallback, which clears the cached lower levels and refreshes the fragment
 * with the chosen ids, using "0" for any level that is unset. Dismissing the popup unchecks all
 * boxes, so the next tap checks a box again and reopens a list.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.CityList;
import cn.melvirio.mredenvelope.bean.DistrictList;
import cn.melvirio.mredenvelope.bean.ProviceList;
import cn.melvirio.mredenvelope.pop.VerticalListPop;
import cn.melvirio.mredenvelope.presenter.RegionPresenter;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.BecomePartnerListFragment;
import cn.melvirio.mredenvelope.view.RegionView;

import java.util.ArrayList;
import java.util.List;

public class BecomePartnerActivity extends BaseActivity<RegionPresenter> implements RegionView,
		CompoundButton.OnCheckedChangeListener, OnCallbackListener, PopupWindow.OnDismissListener {
	
	private CheckBox cb_province, cb_city, cb_district;
	/** 省 */
	private ProviceList province;
	/** 城市 */
	private CityList city;
	/** 地区 */
	private DistrictList district;
	/** 省集合 */
	private List<ProviceList> proviceList;
	/** 城市集合 */
	private List<CityList> cityList;
	/** 地区集合 */
	private List<DistrictList> districtList;
	private View line_pop;
	private VerticalListPop popList;
	/**
	 * Popup height in pixels, set in initView and passed to every setVerticalList call.
	 */
	private int height;
	private BecomePartnerListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle("合伙人")
				.setMenuImage(R.drawable.ic_menu_help_center).setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// 帮助中心
						startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 2));
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_become_partner);
	}

	@Override
	public void initView() {
		int height_top = (int) getResources().getDimension(R.dimen.height_normal);
		// Screen height minus the status bar and two normal bar heights; e.g. 1920 - 60 - 2 * 96 =
		// 1668.
		int height_pop = AtyUtils.getRealHeight(mActivity) - AtyUtils.getStatusHeight(mActivity)
				- height_top * 2;
		height = height_pop;
		line_pop = findViewById(R.id.line_pop);
		cb_province = (CheckBox) findViewById(R.id.cb_province);
		cb_city = (CheckBox) findViewById(R.id.cb_city);
		cb_district = (CheckBox) findViewById(R.id.cb_district);

		cb_province.setOnCheckedChangeListener(this);
		cb_city.setOnCheckedChangeListener(this);
		cb_district.setOnCheckedChangeListener(this);

		// One popup serves all three levels; the level numbers 1, 2 and 3 passed to
		// setVerticalList are the same cases that onCallback switches on.
		popList = new VerticalListPop(mActivity, this);
		popList.setOnDismissListener(this);
	}

	@Override
	public void onDismiss() {
		// Each setChecked(false) re-enters onCheckedChanged with isChecked false, which does
		// nothing.
		cb_province.setChecked(false);
		cb_city.setChecked(false);
		cb_district.setChecked(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_province:
				// A null list means it was never loaded, or that onCallback reset it after a
				// higher level changed, so the presenter is asked again.
				if (proviceList == null) {
					mPresenter.getProviceList();
				} else {
					setProviceList(proviceList);
				}
				break;
			case R.id.cb_city:
				if (cityList == null) {
					// City lists need a concrete province; with none or "全部", the box is unchecked
					// again so it does not stay checked with no popup showing.
					if (province == null || TextUtils.equals(province.FullName, "全部")) {
						AtyUtils.showShort(mActivity, "请选择省份", false);
						buttonView.setChecked(false);
						return;
					}
					mPresenter.getCityList(province.Id);
				} else {
					setCityList(cityList);
				}
				break;
			case R.id.cb_district:
				if (districtList == null) {
					// Same rule one level down: districts need a concrete city, and onCallback
					// sets city to null whenever the province changes.
					if (city == null || TextUtils.equals(city.FullName, "全部")) {
						AtyUtils.showShort(mActivity, "请选择城市", false);
						buttonView.setChecked(false);
						return;
					}
					mPresenter.getDistrictList(city.Id);
				} else {
					setDistrictList(districtList);
				}
				break;
			}
		}
	}

	@Override
	public RegionPresenter initPresenter() {
		return new RegionPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// The starting province comes from MyApplication, and city and district start as "全部" with
		// id "0", matching the ids given to the fragment below.
		province = new ProviceList(MyApplication.provinceId, MyApplication.ProvinceName);
		city = new CityList("0", "全部");
		district = new DistrictList("0", "全部");
		
		cb_province.setText(province.FullName);

		// The fragment starts filtered by province only; "0" stands for all cities and all
		// districts here, as in onCallback.
		fragment = new BecomePartnerListFragment(province.Id, "0", "0");
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
	}

	@Override
	public void setProviceList(List<ProviceList> proviceList) {
		// The list is changed in place and then cached, so a second show finds "全部" already at
		// index 0 and does not add it again; popup positions therefore equal list indices.
		if (proviceList == null) {
			proviceList = new ArrayList<ProviceList>();
		}
		if (proviceList.size() > 0) {
			ProviceList p = proviceList.get(0);
			if (!TextUtils.equals(p.FullName, "全部")) {
				proviceList.add(0, new ProviceList("0", "全部"));
			}
		} else {
			proviceList.add(0, new ProviceList("0", "全部"));
		}
		List<String> datas = new ArrayList<>();
		for (int i = 0; i < proviceList.size(); i++) {
			datas.add(proviceList.get(i).FullName);
		}
		popList.setVerticalList(1, datas, height);
		popList.showAsDown(line_pop);
		this.proviceList = proviceList;
	}

	@Override
	public void setCityList(List<CityList> cityList) {
		if (cityList == null) {
			cityList = new ArrayList<CityList>();
		}
		if (cityList.size() > 0) {
			CityList c = cityList.get(0);
			if (!TextUtils.equals(c.FullName, "全部")) {
				cityList.add(0, new CityList("0", "全部"));
			}
		} else {
			cityList.add(0, new CityList("0", "全部"));
		}
		List<String> datas = new ArrayList<>();
		for (int i = 0; i < cityList.size(); i++) {
			datas.add(cityList.get(i).FullName);
		}
		popList.setVerticalList(2, datas, height);
		popList.showAsDown(line_pop);
		this.cityList = cityList;
	}

	@Override
	public void setDistrictList(List<DistrictList> districtList) {
		if (districtList == null) {
			districtList = new ArrayList<DistrictList>();
		}
		if (districtList.size() > 0) {
			DistrictList d = districtList.get(0);
			if (!TextUtils.equals(d.FullName, "全部")) {
				districtList.add(0, new DistrictList("0", "全部"));
			}
		} else {
			districtList.add(0, new DistrictList("0", "全部"));
		}
		List<String> datas = new ArrayList<>();
		for (int i = 0; i < districtList.size(); i++) {
			datas.add(districtList.get(i).FullName);
		}
		popList.setVerticalList(3, datas, height);
		popList.showAsDown(line_pop);
		this.districtList = districtList;
	}
	
	@Override
	public void setRegionList(List<CityList> cityList) {
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// The casts assume the popup sends the picked index first and its text second.
		int index = (int) obj[0];
		String name = (String) obj[1];
		switch (type) {
		case 1:
			//省
			cb_province.setText(name);
			province = proviceList.get(index);
			
			// 刷新列表
			cb_city.setText("全部");
			// Clearing the cached lists forces a fresh load for the new province; clearing city
			// also makes the district box ask for a city first.
			cityList = null;
			city = null;
			
			cb_district.setText("全部");
			districtList = null;
			district = null;
			break;
		case 2:
			//城市
			cb_city.setText(name);
			city = cityList.get(index);
			
			// 刷新列表
			cb_district.setText("全部");
			districtList = null;
			district = null;
			break;
		case 3:
			//地区
			cb_district.setText(name);
			district = districtList.get(index);
			break;
		}
		if (fragment != null) {
			// Null levels become "0"; e.g. after a new province, the refresh is (province.Id, "0",
			// "0").
			fragment.refreshByRegion(province == null ? "0" : province.Id, city == null ? "0"
					: city.Id, district == null ? "0" : district.Id);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with data for request 999 is handed on to this activity's
		// caller, and it reloads the list.
		if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
			setResult(resultCode, data);
			fragment.refresh();
		}
	}
}
