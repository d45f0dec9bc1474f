/*
 * Static helpers for the Baidu map SDK: location layer updates, geocoding and city keyword search
 * requests, a search error toast, and a hop animation for the center marker. The search helpers
 * only send requests; results arrive at whatever listener is set on the GeoCoder or PoiSearch. The
 * map and search helpers do nothing when given a null map or search object.
 */
package cn.melvirio.mredenvelope.map;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.melvirio.aframework.utils.AtyUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;

public class BMapUtils {

	/**
	 * 设置定位图层的配置和数据，地图为空时不处理
	 */
	public static void setMyLocationData(BaiduMap baiduMap, MyLocationConfiguration config, MyLocationData locData) {
		if (baiduMap != null) {
			// The layer is enabled and configured before the data is set. The two-argument
			// overload below sets only the data and leaves the layer state as it is.
			baiduMap.setMyLocationEnabled(true);
			baiduMap.setMyLocationConfiguration(config);
			baiduMap.setMyLocationData(locData);
		}
	}

	public static void setMyLocationData(BaiduMap baiduMap, MyLocationData locData) {
		if (baiduMap != null) {
			baiduMap.setMyLocationData(locData);
		}
	}

	/**
	 * 经纬度解析地址（逆地理编码）
	 */
	public static void searchLatLngToAddress(GeoCoder geoCoder, LatLng latLng) {
		if (geoCoder != null && latLng != null) {
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}
	}

	/**
	 * 地址解析经纬度（地理编码）
	 */
	public static void searchAddressToLatLng(GeoCoder geoCoder, String city, String address) {
		if (geoCoder != null) {
			geoCoder.geocode(new GeoCodeOption().city(city).address(address));
		}
	}

	/**
	 * 城市内搜索，pageIndex从1开始
	 */
	public static void searchInCity(PoiSearch poiSearch, String city, String keyword, int pageIndex) {
		if (poiSearch != null) {
			// Callers count pages from 1 and the SDK counts from 0, so a pageIndex of 1 is sent as
			// page 0.
			poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(pageIndex - 1));
		}
	}

	public static void showErrorToast(Context context, SearchResult result) {
		// A null result or NO_ERROR means the search ran but found nothing; any other error code
		// shows the retry message instead.
		if (result == null || result.error == SearchResult.ERRORNO.NO_ERROR) {
			AtyUtils.showShort(context, "抱歉，未找到结果", false);
		} else {
			AtyUtils.showShort(context, "检索失败，请稍后再试！", false);
		}
	}

	/**
	 * 地图中心点图标向上跳动一次
	 */
	public static void startTranslateAnim(View view, BMapAnimationListener listener) {
		// Moves the view 20dp up over 300ms, then the single reverse repeat brings it back. The
		// whole hop takes 600ms before the listener's onAnimationEnd fires.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -AtyUtils.dip2px(view.getContext(), 20));
		anim.setDuration(300);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setAnimationListener(listener);
		view.startAnimation(anim);
	}
}
