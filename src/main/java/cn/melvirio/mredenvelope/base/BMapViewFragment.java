/*
 * Base fragment that hosts a Baidu map supplied by the subclass, follows the user's position and
 * heading, and turns map search callbacks into overridable success hooks. onViewCreated runs
 * initMap, which registers the orientation sensor, starts a ZmDirectionListener, wires map load,
 * status and marker callbacks, and creates the geocoder and POI searcher with this fragment as
 * their listener. setLocation stores a fix and then either feeds the map's own location layer or
 * draws an avatar marker with a rotating pointer, and the sensor and direction callbacks keep the
 * heading current. When the map stops moving, its centre is reverse-geocoded, and each search
 * result goes either to an error toast or to an empty hook. onDestroy releases the searchers, the
 * sensor listener and the direction listener.
 */
package cn.melvirio.mredenvelope.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.map.BMapUtils;
import cn.melvirio.mredenvelope.map.ZmDirectionListener;
import cn.melvirio.mredenvelope.net.API;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiAddrInfo;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorInfo;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

import zm.imageloader.LoadingBitmapListener;

public abstract class BMapViewFragment<P extends BasePresenter> extends BaseFragment<P> implements
		SensorEventListener, ZmDirectionListener.OnDirectionListener, BaiduMap.OnMapLoadedCallback,
		BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener {

	private ZmDirectionListener listener = null;
	public SupportMapFragment mapFragment = null;
	public MapView mMapView = null;
	public BaiduMap mBaiduMap = null;
	public GeoCoder mGeoSearch = null;
	public PoiSearch mPoiSearch = null;

	/**
	 * current is the last located position; target is the map centre after a pan, replaced by the
	 * geocoder's location when the reverse lookup succeeds.
	 */
	public LatLng current, target;
	public BDLocation location;
	public int pageNum = 1, currentPage = 1;

	/**
	 * Last fix, kept so sensor updates can rebuild location data without a new fix; set only in
	 * default-marker mode and 0.0 until then.
	 */
	private double mCurrentLat = 0.0;
	private double mCurrentLon = 0.0;
	private int mCurrentDirection = 0;
	private float mCurrentAccracy;

	private SensorManager mSensorManager;
	/**
	 * Orientation reading from the previous sensor event, used to filter small heading changes.
	 */
	private Double lastX = 0.0;

	private MyLocationData mLocData;
	/**
	 * Latest heading from ZmDirectionListener; the pointer marker's rotation is derived from it.
	 */
	private float rotate = 0.0f;
	/**
	 * Avatar and pointer markers used when isDefaultLocationMarker returns false; they are always
	 * added and removed as a pair.
	 */
	private Marker mAvatar, mMarker;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initMap();
	}

	private void initMap() {
		mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
		// Stops any running direction listener before replacing it, so a re-created view does not
		// leave two listeners running.
		if (listener != null) {
			listener.stop();
		}
		listener = new ZmDirectionListener(getActivity());
		listener.setOnDirectionListener(this);
		listener.start();

		// The subclass may return null; mMapView and mBaiduMap then stay null, and later map calls
		// check for that.
		mapFragment = initMapFragment();
		if (mapFragment != null) {
			mMapView = mapFragment.getMapView();
			mBaiduMap = mMapView.getMap();
			mBaiduMap.setOnMapLoadedCallback(this);
			mBaiduMap.setOnMapStatusChangeListener(this);
			mBaiduMap.setOnMarkerClickListener(this);
		}
		// Searchers are reused if they already exist, but the listener is set again each time.
		if (mGeoSearch == null) {
			mGeoSearch = GeoCoder.newInstance();
		}
		mGeoSearch.setOnGetGeoCodeResultListener(this);
		if (mPoiSearch == null) {
			mPoiSearch = PoiSearch.newInstance();
		}
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	/**
	 * A null location only clears the stored location; current, the markers and the camera stay
	 * unchanged.
	 */
	public void setLocation(BDLocation location) {
		this.location = location;
		if (location != null) {
			current = new LatLng(location.getLatitude(), location.getLongitude());
			// Default mode pushes the fix into the map's built-in location layer, using the last
			// sensor heading; otherwise custom markers are drawn at the position.
			if (isDefaultLocationMarker()) {
				// 保存 位置数据
				mCurrentLat = location.getLatitude();
				mCurrentLon = location.getLongitude();
				mCurrentAccracy = location.getRadius();
				// 构造 定位 数据
				mLocData = new MyLocationData.Builder().accuracy(location.getRadius())
						.direction(mCurrentDirection).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				// 设置 定位 数据
				BMapUtils.setMyLocationData(mBaiduMap,
						new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
								null), mLocData);
			} else {
				addLocationMarker(current);
			}
			// Moves the camera to the fix after 100 ms at zoom 16.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					toCurrentLatLng();
				}
			}, 100);
		}
	}

	/**
	 * Subclasses return false to swap the built-in location layer for the avatar and pointer
	 * markers.
	 */
	public boolean isDefaultLocationMarker() {
		return true;
	}

	/**
	 * Does nothing until both the map and a fix exist.
	 */
	public void toCurrentLatLng() {
		try {
			if (mBaiduMap != null && current != null) {
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(current, 16.0f));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works only in custom-marker mode. Old markers are cleared before the image load and again
	 * inside each loader callback, so even overlapping loads leave one avatar and pointer pair.
	 */
	public void addLocationMarker(final LatLng latlng) {
		if (!isDefaultLocationMarker() && latlng != null) {
			clearLocationMarkers();
			if (mBaiduMap != null) {
				final SuperImageView iv = new SuperImageView(getActivity());
				iv.setShapeType(1);
				int padding = AtyUtils.dip2px(getActivity(), 0.5f);
				iv.setPadding(padding, padding, padding, padding);
				// The URL is the image base URL followed by the stored avatar path; with no stored
				// path it is the base URL alone.
				String avatar = API.IMAGE_URL + (String) SpUtils.getData(mActivity, "user_avatar", "");
				MyApplication.imageLoader.loadImage(avatar, iv, new LoadingBitmapListener() {
					@Override
					public void loadingBitmapSuccess(Bitmap bitmap) {
						clearLocationMarkers();
						if (bitmap != null) {
							iv.setImageBitmap(scaleAvatarBitmap(getActivity(), bitmap,
									R.drawable.map_point_location_regular_pict));
							// The avatar sits at z-index -2, below the pointer at -1.
							mAvatar = addMarker(latlng, BitmapDescriptorFactory.fromView(iv), -2, 0.0f);
						} else {
							mAvatar = addMarker(latlng,
									BitmapDescriptorFactory.fromResource(R.drawable.map_point_location_regular_pic),
									-2, 0.0f);
						}
						// Pointer rotation is 360 - rotate - 45, so a heading of 0 gives 315 and a
						// heading of 90 gives 225.
						mMarker = addMarker(latlng,
								BitmapDescriptorFactory.fromResource(R.drawable.map_point_location_regular_bg), -1,
								360 - rotate - 45);
					}

					@Override
					public void loadingBitmapFailed() {
						clearLocationMarkers();
						mAvatar = addMarker(latlng,
								BitmapDescriptorFactory.fromResource(R.drawable.map_point_location_regular_pic), -2,
								0.0f);
						mMarker = addMarker(latlng,
								BitmapDescriptorFactory.fromResource(R.drawable.map_point_location_regular_bg), -1,
								360 - rotate - 45);
					}
				});
			}
		}
	}

	private void clearLocationMarkers() {
		if (mAvatar != null) {
			mAvatar.remove();
			mAvatar = null;
		}
		if (mMarker != null) {
			mMarker.remove();
			mMarker = null;
		}
	}

	/**
	 * Resizes the bitmap to the pixel size of the given drawable: a 200x100 avatar with a 50x50
	 * drawable gets scales 0.25 and 0.5, giving 50x50. Returns null when the context or bitmap is
	 * null.
	 */
	protected Bitmap scaleAvatarBitmap(Context context, Bitmap bitmap, int resId) {
		Bitmap newbmp = null;
		if (context != null && bitmap != null) {
			Bitmap pic = BitmapFactory.decodeResource(context.getResources(), resId);
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int nw = pic.getWidth();
			int nh = pic.getHeight();
			float scaleWidth = ((float) nw) / w;
			float scaleHeight = ((float) nh) / h;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		}
		return newbmp;
	}

	/**
	 * Same as the full overload, with an empty Bundle as the extra info.
	 */
	public Marker addMarker(LatLng latlng, BitmapDescriptor descriptor, int zIndex, float rotate) {
		return addMarker(latlng, descriptor, zIndex, rotate, new Bundle());
	}

	/**
	 * Returns null without adding anything when the map, position or icon is missing.
	 */
	public Marker addMarker(LatLng latlng, BitmapDescriptor descriptor, int zIndex, float rotate, Bundle bundle) {
		Marker marker = null;
		if (mBaiduMap != null && latlng != null && descriptor != null) {
			marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.position(latlng)
					.icon(descriptor)
					.zIndex(zIndex)
					.extraInfo(bundle)
					// 覆盖物的锚点，即覆盖物固定图标中坐标位置。绕着中心旋转
					.anchor(0.5f, 0.5f)
					// 覆盖物旋转角度，以Marker的锚点为旋转中心，0~360逆时针旋转
					.rotate(rotate));
		}
		return marker;
	}

	/**
	 * Takes the orientation sensor's X value as the heading and rebuilds the location data only
	 * when it moved more than 1 degree since the previous event: 10.4 to 11.0 is skipped, 10.4 to
	 * 11.6 is applied. lastX is updated on every event, so the comparison is always with the
	 * previous event.
	 */
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		double x = sensorEvent.values[SensorManager.DATA_X];
		if (Math.abs(x - lastX) > 1.0) {
			mCurrentDirection = (int) x;
			mLocData = new MyLocationData.Builder().accuracy(mCurrentAccracy).direction(mCurrentDirection)
					.latitude(mCurrentLat).longitude(mCurrentLon).build();
			BMapUtils.setMyLocationData(mBaiduMap, mLocData);
		}
		lastX = x;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {

	}

	/**
	 * Stores the heading and turns an existing pointer marker with the same formula used when it
	 * was created.
	 */
	@Override
	public void onDirection(int radus) {
		rotate = radus;
		if (mMarker != null) {
			mMarker.setRotate(360 - rotate - 45);
		}
	}

	/**
	 * Once the map has loaded, hides its second child view if that view is an ImageView or
	 * ZoomControls, and hides the scale bar and zoom buttons.
	 */
	@Override
	public void onMapLoaded() {
		if (mMapView != null) {
			View child = mMapView.getChildAt(1);
			if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
				child.setVisibility(View.GONE);
			}
			mMapView.showScaleControl(false);// 隐藏比例尺
			mMapView.showZoomControls(false);// 隐藏缩放按钮
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}

	/**
	 * Each finished pan or zoom starts a reverse geocode of the new centre; the answer comes back
	 * in onGetReverseGeoCodeResult.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// 当地图状态发生改变时
		if (status != null) {
			target = status.target;
			BMapUtils.searchLatLngToAddress(mGeoSearch, target);
		}
	}

	/**
	 * On success target is replaced by the result's location before the hook runs; a null or
	 * failed result goes to the toast helper as it is.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			target = result.getLocation();
			onGetReverseGeoCodeSuccess(result);
		} else {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	public void onGetReverseGeoCodeSuccess(ReverseGeoCodeResult result) {

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			onGetGeoCodeSuccess(result);
		} else {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	public void onGetGeoCodeSuccess(GeoCodeResult result) {

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			onGetPoiDetailSuccess(result);
		} else {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	public void onGetPoiDetailSuccess(PoiDetailResult result) {

	}

	/**
	 * An indoor result that succeeds but has no POIs is handled like an error.
	 */
	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getmArrayPoiInfo() != null
				&& result.getmArrayPoiInfo().size() > 0) {
			onGetPoiIndoorSuccess(result.getmArrayPoiInfo());
		} else {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	public void onGetPoiIndoorSuccess(List<PoiIndoorInfo> indoorList) {

	}

	/**
	 * On success onGetPoiSuccess always runs first, then each list hook only for a non-empty list,
	 * in the order POIs, suggested cities, addresses.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			onGetPoiSuccess(result);
			if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
				onGetAllPoiListSuccess(result.getAllPoi());
			}
			if (result.getSuggestCityList() != null && result.getSuggestCityList().size() > 0) {
				onGetSuggestCityListSuccess(result.getSuggestCityList());
			}
			if (result.getAllAddr() != null && result.getAllAddr().size() > 0) {
				onGetAllAddressListSuccess(result.getAllAddr());
			}
		} else {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	public void onGetPoiSuccess(PoiResult result) {

	}

	public void onGetAllPoiListSuccess(List<PoiInfo> poiList) {

	}

	public void onGetSuggestCityListSuccess(List<CityInfo> cityList) {

	}

	public void onGetAllAddressListSuccess(List<PoiAddrInfo> addressList) {

	}

	/**
	 * Searchers are destroyed and nulled and the sensor and direction listeners stopped before the
	 * parent's teardown.
	 */
	@Override
	public void onDestroy() {
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
		}
		mGeoSearch = null;
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mPoiSearch = null;
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
		if (listener != null) {
			listener.stop();
		}
		listener = null;
		super.onDestroy();
	}

	/**
	 * Called from initMap during onViewCreated; the returned fragment's MapView becomes mMapView.
	 */
	public abstract SupportMapFragment initMapFragment();

}
