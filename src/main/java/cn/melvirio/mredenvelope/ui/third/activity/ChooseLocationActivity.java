/*
 * Lets the user pick a map location and a publish scope, then hands both back to the caller as a
 * RESULT_OK Intent. When the map stops moving, BMapUtils is asked to reverse-geocode the map
 * centre, and onGetReverseGeoCodeResult overwrites province, city, district, address_name,
 * latitude and longitude and shows address_name in tv_address. A map click sets isClicked, so the
 * next successful reverse-geocode result returns to the caller at once. Picking a region in
 * AreaWheelDialog2 forward-geocodes city and district, and onGetGeoCodeResult animates the map
 * there. The confirm text, the centre view and a marker with z-index -3 all return through
 * onClick, which first checks scope and address_name.
 */
package cn.melvirio.mredenvelope.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BMapLocationViewActivity;
import cn.melvirio.mredenvelope.dialog.AreaWheelDialog2;
import cn.melvirio.mredenvelope.map.BMapUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * 选择位置界面
 */
public class ChooseLocationActivity extends BMapLocationViewActivity implements
		BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
		OnGetGeoCoderResultListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AreaWheelDialog2.OnGetAddressAreaListener {

	/**
	 * Holds 1 to 7 from the checked radio button. It is 0 only until one is checked, and initView
	 * checks btn_scope7 at start-up.
	 */
	private int scope;// 范围
	/**
	 * Buttons 1 to 3 clear group_scope2 and buttons 4 to 7 clear group_scope1, so only one button
	 * across both groups stays checked.
	 */
	private RadioGroup group_scope1, group_scope2;
	private RadioButton btn_scope1, btn_scope2, btn_scope3, btn_scope4,
			btn_scope5, btn_scope6, btn_scope7;
	private AreaWheelDialog2 dialogArea;
	private TextView tv_address, tv_choose_location;
	private View location_center;
	private BDLocation location;
	/**
	 * Set by onMapClick and reset by the next successful reverse-geocode result, which then
	 * finishes the screen instead of only updating the text.
	 */
	private boolean isClicked;
	/**
	 * Only the first location fix moves the camera, so later fixes do not pull the map away from
	 * where the user panned.
	 */
	private boolean isFirstLocation = true;
	/**
	 * These start empty so that onClick refuses to confirm until a reverse-geocode has filled
	 * address_name.
	 */
	private String province = "", city = "", district = "", address = "",
			address_name = "";
	/**
	 * Created once in initData and shared by forward and reverse queries; both kinds of result
	 * come back to this activity's listener methods.
	 */
	public GeoCoder mGeoSearch = null;// 搜索模块，也可去掉地图模块独立使用
	private double latitude, longitude;// 纬度、经度

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("选择位置").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_location);
	}

	@Override
	public void initView() {
		initMap((MapView) findViewById(R.id.mMapView));

		tv_address = (TextView) findViewById(R.id.tv_address);
		group_scope1 = (RadioGroup) findViewById(R.id.group_scope1);
		btn_scope1 = (RadioButton) findViewById(R.id.btn_scope1);
		btn_scope2 = (RadioButton) findViewById(R.id.btn_scope2);
		btn_scope3 = (RadioButton) findViewById(R.id.btn_scope3);
		group_scope2 = (RadioGroup) findViewById(R.id.group_scope2);
		btn_scope4 = (RadioButton) findViewById(R.id.btn_scope4);
		btn_scope5 = (RadioButton) findViewById(R.id.btn_scope5);
		btn_scope6 = (RadioButton) findViewById(R.id.btn_scope6);
		btn_scope7 = (RadioButton) findViewById(R.id.btn_scope7);
		tv_choose_location = (TextView) findViewById(R.id.tv_choose_location);
		location_center = findViewById(R.id.location_center);

		btn_scope1.setOnCheckedChangeListener(this);
		btn_scope2.setOnCheckedChangeListener(this);
		btn_scope3.setOnCheckedChangeListener(this);
		btn_scope4.setOnCheckedChangeListener(this);
		btn_scope5.setOnCheckedChangeListener(this);
		btn_scope6.setOnCheckedChangeListener(this);
		btn_scope7.setOnCheckedChangeListener(this);

		tv_address.setOnClickListener(this);
		tv_choose_location.setOnClickListener(this);
		location_center.setOnClickListener(this);

		// The listeners are attached above, so this call fires onCheckedChanged, which sets scope
		// to 7 and clears group_scope1.
		btn_scope7.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the checked event is handled. The unchecked events caused by clearCheck are
		// ignored, so they never reset scope. For example, checking btn_scope5 sets scope 5 and
		// clears group_scope1, and the resulting false event for btn_scope2 is skipped.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_scope1:
				scope = 1;
				group_scope2.clearCheck();
				break;
			case R.id.btn_scope2:
				scope = 2;
				group_scope2.clearCheck();
				break;
			case R.id.btn_scope3:
				scope = 3;
				group_scope2.clearCheck();
				break;
			case R.id.btn_scope4:
				scope = 4;
				group_scope1.clearCheck();
				break;
			case R.id.btn_scope5:
				scope = 5;
				group_scope1.clearCheck();
				break;
			case R.id.btn_scope6:
				scope = 6;
				group_scope1.clearCheck();
				break;
			case R.id.btn_scope7:
				scope = 7;
				group_scope1.clearCheck();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address:
			// The dialog and its listener are built on first use and reused afterwards.
			if (dialogArea == null) {
				dialogArea = new AreaWheelDialog2(mActivity);
				dialogArea.setOnAddressAreaListener(this);
			}
			dialogArea.showDialog();
			break;
		case R.id.tv_choose_location:
		case R.id.location_center:
			// Scope is checked before the address. The "address" extra carries address_name, not
			// the geocoder's full address.
			if (scope == 0) {
				AtyUtils.showShort(mActivity, "请选择发布范围", false);
			} else if (TextUtils.isEmpty(address_name)) {
				AtyUtils.showShort(mActivity, "请选择发布位置", false);
			} else {
				Intent intent = new Intent();
				intent.putExtra("scope", scope);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("district", district);
				intent.putExtra("address", address_name);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	public void initData() {
		// The null check keeps a single GeoCoder if initData runs again.
		if (mGeoSearch == null) {
			mGeoSearch = GeoCoder.newInstance();
		}
		// 设置查询结果监听者
		mGeoSearch.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void initMapListener(BaiduMap mBaiduMap) {
		mBaiduMap.setOnMapStatusChangeListener(this);
	}

	// 地图加载完成之后的回调
	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
	}

	// 定位成功后的回调
	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		this.location = location;

		// 移动到我的位置
		if (isFirstLocation) {
			// Zooms to level 16 on the device position.
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(location.getLatitude(), location.getLongitude()),
					16.0F));
			isFirstLocation = false;
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if (status != null) {
			// The target is the map centre, so tv_address always describes whatever point sits
			// under the centre of the map.
			LatLng ll = status.target;
			// 逆地理编码获得地址
			BMapUtils.searchLatLngToAddress(mGeoSearch, ll);
		}
	}

	// 逆地理编码回调
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null or failed result the previous fields are kept and only an error toast is
		// shown.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

			ReverseGeoCodeResult.AddressComponent address2 = result.getAddressDetail();
			province = address2.province;
			city = address2.city;
			district = address2.district;
			address = result.getAddress();
			// This is a first guess built from the address parts. If the result lists any POIs,
			// the first one overrides it.
			address_name = address2.province + address2.city + address2.district + address2.street + address2.streetNumber;

			LatLng ll = result.getLocation();
			latitude = ll.latitude;
			longitude = ll.longitude;

			// For example, with a non-empty POI list, address_name becomes the first POI's name
			// and the coordinates become its location (when present). Otherwise the coordinates
			// stay at the result's own location.
			List<PoiInfo> poiList = result.getPoiList();
			if (poiList != null && poiList.size() > 0) {
				PoiInfo poi = poiList.get(0);
				// City is replaced only when the POI has one; province and district always stay
				// from the address detail.
				if (!TextUtils.isEmpty(poi.city)) {
					city = poi.city;
				}
				address = poi.address;
				address_name = poi.name;
				if (poi.location != null) {
					latitude = poi.location.latitude;
					longitude = poi.location.longitude;
				}
			}
			// 设置地址text
			tv_address.setText(address_name);

			// A map click returns the same extras as onClick, straight from this callback.
			if (isClicked) {// 点击
				isClicked = false;
				Intent intent = new Intent();
				intent.putExtra("scope", scope);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("district", district);
				intent.putExtra("address", address_name);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	@Override
	public void onGetAddressArea(String id1, String id2, String id3, String name1, String name2, String name3) {
		province = name1;
		city = name2;
		district = name3;
		// 搜索指定城市的区域
		BMapUtils.searchAddressToLatLng(mGeoSearch, city, district);
	}

	// 地理编码回调(搜索指定到区域的地址位置)
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// The coordinates are stored now, and the camera is animated to the geocoded point at zoom
		// 16.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			LatLng ll = result.getLocation();
			latitude = ll.latitude;
			longitude = ll.longitude;
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16.0F));
		} else {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	// 地图点击事件回调
	@Override
	public void onMapClick(LatLng latLng) {
		isClicked = true;
		// 逆地理编码获得地址
		BMapUtils.searchLatLngToAddress(mGeoSearch, latLng);
	}

	// 地图内的poi点击事件回调
	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	// 地图上标记的点击事件回调
	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean flag = false;
		// A marker with z-index -3 acts like tapping the confirm text, and only that marker's
		// click is reported as handled.
		if (marker.getZIndex() == -3) {
			onClick(tv_choose_location);
			flag = true;
		}
		return flag;
	}

}
