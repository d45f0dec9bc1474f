/*
 * Lets the user pick a place by panning a map under a fixed center marker. Each time the map stops
 * moving, the new center is reverse-geocoded. When the marker animation ends, the result fills
 * province, city, district, address and coordinates, using the first nearby point of interest when
 * there is one. The first location fix centers the map on the device. A place chosen on the search
 * page sets the name and coordinates and raises isFromSearch; the geocode that follows completes
 * the region fields and returns the selection at once.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BMapLocationViewActivity;
import cn.melvirio.mredenvelope.map.BMapAnimationListener;
import cn.melvirio.mredenvelope.map.BMapUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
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
 * 地图选择地址页面
 *
 */
public class ChooseAddressActivity extends BMapLocationViewActivity implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, View.OnClickListener {

	/**
	 * Created in initData; destroyed and set to null in onDestroy.
	 */
	public GeoCoder mGeoSearch = null; // 地址解析

	private ImageView iv_center;

	private TextView tv_choose_address;
	private TextView tv_address;
	private TextView tv_address_name;

	private ImageView iv_to_location;

	/**
	 * Makes only the first location fix move the map; later fixes just update location.
	 */
	private boolean isFirstLocation = true;

	private String province = "";
	private String city = "";
	/**
	 * City stays empty until the first successful reverse geocode, which keeps the search menu
	 * inactive until then.
	 */
	private String district = "";

	private String address = "";// 地址
	private String address_name = "";// 地址名称
	private double latitude;// 纬度
	private double longitude;// 经度

	private BDLocation location;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("选择地址").setMenuImage(R.drawable.ic_menu_search).setMenuListener(new BaseTitlebar.OnClickMenuListener() {

			@Override
			public void onClickMenu(View view) {
				// Search needs a city, so the menu does nothing before a geocode result has filled
				// it.
				if (!TextUtils.isEmpty(city)) {
					startActivityForResult(new Intent(mActivity, SearchAddressActivity.class).putExtra("city", city).putExtra("address_name", address_name), 11);
				}
			}
		}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_address);
	}

	@Override
	public void initView() {
		initMap((MapView) findViewById(R.id.mMapView));
		iv_center = (ImageView) findViewById(R.id.iv_center);
		tv_choose_address = (TextView) findViewById(R.id.tv_choose_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);

		iv_to_location = (ImageView) findViewById(R.id.iv_to_location);
		iv_to_location.setOnClickListener(this);
		tv_choose_address.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (mGeoSearch == null) {
			mGeoSearch = GeoCoder.newInstance();// 创建供地理坐标与地址之间进行转换的查询模块
		}
		mGeoSearch.setOnGetGeoCodeResultListener(this);// 注册地理编码查询接口
	}

	@Override
	public void initMapListener(BaiduMap mBaiduMap) {
		mBaiduMap.setOnMapStatusChangeListener(this);
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		this.location = location;
		if (isFirstLocation) {
			// Reuses the click handler to center the map on the first fix.
			onClick(iv_to_location);
			isFirstLocation = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_to_location:// 地图跳转到定位位置
			if (location != null) {
				toLatLngMap(location.getLatitude(), location.getLongitude());
			}
			break;
		case R.id.tv_choose_address:// 选择地址返回
			// Nothing is returned until a name is known. The "address" extra carries address_name,
			// not the address field.
			if (!TextUtils.isEmpty(address_name)) {
				Intent data = new Intent();
				data.putExtra("province", province);
				data.putExtra("city", city);
				data.putExtra("district", district);
				data.putExtra("address", address_name);
				data.putExtra("latitude", latitude);
				data.putExtra("longitude", longitude);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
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
		// Every finished pan or zoom triggers a reverse geocode of the new map center.
		if (status != null) {
			// 解析经纬度到地址信息
			BMapUtils.searchLatLngToAddress(mGeoSearch, status.target);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {// 逆地理编码解析地址信息回调
		// A null result is passed to the error toast as well.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			BMapUtils.showErrorToast(mActivity, result);
			return;
		}
		// The fields and labels update only when the center marker's animation ends.
		BMapUtils.startTranslateAnim(iv_center, new BMapAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
				province = addressDetail.province;
				city = addressDetail.city;
				district = addressDetail.district;
				address = result.getAddress();
				// For a search result, the searched name and coordinates are kept, only the region
				// fields come from the geocode, and the selection is returned at once. The flag is
				// cleared first so later map moves behave normally.
				if (isFromSearch) {
					isFromSearch = false;
					onClick(tv_choose_address);
				} else {
					// This fallback name built from the address parts is replaced by the first
					// point of interest's name when one exists.
					address_name = addressDetail.province + addressDetail.city + addressDetail.district + addressDetail.street + addressDetail.streetNumber;
					LatLng latlng = result.getLocation();
					latitude = latlng.latitude;
					longitude = latlng.longitude;
					List<PoiInfo> poiList = result.getPoiList();
					if (poiList != null && poiList.size() > 0) {
						PoiInfo poi = poiList.get(0);
						// The city from the point of interest is used only if it is non-empty;
						// otherwise the geocoded city stays.
						if (!TextUtils.isEmpty(poi.city)) {
							city = poi.city;
						}
						address = poi.address;
						address_name = poi.name;
						// A point of interest without a location keeps the geocoded coordinates.
						if (poi.location != null) {
							latitude = poi.location.latitude;
							longitude = poi.location.longitude;
						}
					}
				}
				tv_address.setText(address);
				tv_address_name.setText(address_name);
			}
		});
	}

	@Override
	public void onGetGeoCodeResult(final GeoCodeResult result) {// 地理编码解析经纬度信息回调
		// Forward geocoding results are used here only to report errors.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	/**
	 * Set in onActivityResult for a search result and cleared when the following geocode's
	 * animation ends.
	 */
	private boolean isFromSearch;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
			isFromSearch = true;
			address_name = data.getStringExtra("address");
			// Missing coordinates default to 0.
			latitude = data.getDoubleExtra("latitude", 0);
			longitude = data.getDoubleExtra("longitude", 0);
			BMapUtils.searchLatLngToAddress(mGeoSearch, new LatLng(latitude, longitude));
		}
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy, and set to null so it is not used again.
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
			mGeoSearch = null;
		}
		super.onDestroy();
	}

}
