/*
 * Adds a Baidu MapView to a BMapLocationActivity. initMap stores the view and its map, and
 * registers this activity for the map-loaded callback. It also registers for click and
 * marker-click callbacks when the subclass implements those interfaces, then passes the map to
 * initMapListener. Once the map has loaded, the scale and zoom controls are hidden.
 */
package cn.melvirio.mredenvelope.base;

import cn.melvirio.aframework.presenter.BasePresenter;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * 带地图的定位界面：initView里调用initMap，子类在initMapListener里设置地图监听
 */
public abstract class BMapLocationViewActivity<P extends BasePresenter> extends BMapLocationActivity<P> implements BaiduMap.OnMapLoadedCallback {

	protected MapView mMapView;
	protected BaiduMap mBaiduMap;

	public void initMap(MapView mapView) {
		mMapView = mapView;
		mBaiduMap = mapView.getMap();
		mBaiduMap.setOnMapLoadedCallback(this);
		// 子类实现了点击监听时一并注册
		if (this instanceof BaiduMap.OnMapClickListener) {
			mBaiduMap.setOnMapClickListener((BaiduMap.OnMapClickListener) this);
		}
		if (this instanceof BaiduMap.OnMarkerClickListener) {
			mBaiduMap.setOnMarkerClickListener((BaiduMap.OnMarkerClickListener) this);
		}
		initMapListener(mBaiduMap);
	}

	public abstract void initMapListener(BaiduMap baiduMap);

	/**
	 * 地图移动到指定经纬度
	 */
	public void toLatLngMap(double latitude, double longitude) {
		// Does nothing until initMap has run; the zoom level is fixed at 16.
		if (mBaiduMap != null) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16.0F));
		}
	}

	@Override
	public void onMapLoaded() {
		if (mMapView != null) {
			mMapView.showScaleControl(false);// 隐藏比例尺
			mMapView.showZoomControls(false);// 隐藏缩放按钮
		}
	}
}
