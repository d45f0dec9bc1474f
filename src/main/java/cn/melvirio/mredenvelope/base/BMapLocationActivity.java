/*
 * Base activity that ties a Baidu LocationClient to the activity lifecycle and hands each result
 * to subclasses. The client is built and configured in onCreate, started in onStart, asked for a
 * fresh fix in onResume, stopped in onStop and released in onDestroy. Each result reaches
 * onReceiveLocation, which sorts the SDK's location type into success or failure. On success it
 * first copies the address and coordinates into MyApplication's static fields and then calls the
 * abstract onLocationSuccess; otherwise it calls the overridable onLocationFailed.
 */
package cn.melvirio.mredenvelope.base;

import android.os.Bundle;
import android.util.Log;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.mredenvelope.app.MyApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;

public abstract class BMapLocationActivity<P extends BasePresenter> extends BaseActivity<P> implements BDLocationListener {

	protected LocationClient mLocClient = null;// 定位服务SDK类。
	protected LocationClientOption mLocOption = null;// 定位服务SDK的参数
	/**
	 * Read only when the option object is first built, giving a scan interval of 30 * 1000 = 30000
	 * ms; changing it after mLocOption exists has no effect.
	 */
	protected int mLocSecond = 30;// 定位服务SDK的时间间隔单位秒

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so mLocClient already exists when the base and subclass
		// setup code runs.
		initLocation();//初始化定位
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		// Starting here means the client restarts every time the activity becomes visible again
		// after onStop.
		startLocation();//开始定位
		super.onStart();
	}

	@Override
	protected void onResume() {
		// onStart always runs before onResume, so the client is normally already started and this
		// asks for a new fix right away instead of waiting for the next scan.
		requestLocation();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		stopLocation();//停止定位
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		destoryLocation();//销毁定位
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 初始化定位服务
	 */
	protected void initLocation() {
		// An existing client and option are reused; only missing ones are created.
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);// 声明LocationClient类实例并配置定位参数
		}
		mLocClient.registerLocationListener(this);// 注册监听函数
		if (mLocOption == null) {
			mLocOption = initLocationOption();
		}
		mLocClient.setLocOption(mLocOption);
	}

	/**
	 * 参数设置
	 * 
	 * @return
	 */
	private LocationClientOption initLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setEnableSimulateGps(false);// 可选，设置是否需要过滤GPS仿真结果，默认需要。
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集。
		option.setIgnoreKillProcess(true);// 可选，默认true，定位SDK内部是一个service，并放到了独立进程。
		option.setIsNeedAddress(true);// 可选，设置定位结果是否包含地址信息，默认不包含。
		option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
		option.setIsNeedLocationPoiList(true);// 可选，设置是否需要返回poi的列表，默认不返回。
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setNeedDeviceDirect(true);// 可选，设置是否需要返回设备方向
		option.setOpenGps(true);// 可选，默认false，设置是否使用gps
		// Scans repeat every mLocSecond seconds; the comment's 1000 ms minimum means mLocSecond
		// must be at least 1 for repeated updates.
		option.setScanSpan(mLocSecond * 1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.disableCache(true);// 可选，默认false，禁止启用缓存定位
		return option;
	}

	/**
	 * 启动定位服务
	 */
	protected void startLocation() {
		// Each control method is a no-op when the client is null, as it is after destoryLocation,
		// or when it is already in the requested state.
		if (mLocClient != null) {
			if (!mLocClient.isStarted()) {
				mLocClient.start();
			}
		}
	}

	/**
	 * 请求定位
	 */
	protected void requestLocation() {
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.requestLocation();
			}
		}
	}

	/**
	 * 强制请求离线定位结果
	 */
	protected void requestOfflineLocation() {
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.requestOfflineLocation();
			}
		}
	}

	/**
	 * 停止定位服务
	 */
	protected void stopLocation() {
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
		}
	}

	/**
	 * 销毁定位服务
	 */
	protected void destoryLocation() {
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
			mLocClient.unRegisterLocationListener(this);// 取消监听函数
			// Clearing the reference makes any later start, request or stop call do nothing.
			mLocClient = null;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null location triggers neither callback.
		if (location != null) {
			boolean isLocationSuccess = false;
			// Only types 61, 161 and 66 count as success; every other listed type and any unlisted
			// type falls through as a failure.
			switch (location.getLocType()) {
			case 61:// GPS定位结果
				Log.i("定位结果描述", "GPS定位结果 ，GPS定位结果需要手机打开GPS开关或者设置手机为高精度定位模式，GPS定位结果需要一定的搜星时间才能获得，"
						+ " 连接网络的情况下会加速GPS定位速度");
				isLocationSuccess = true;
				break;
			case 161:// 网络定位结果
				Log.i("定位结果描述", "网络定位结果 ，表示网络定位成功，属于有效的定位结果");
				isLocationSuccess = true;
				break;
			case 66:// 离线定位成功结果
				Log.i("定位结果描述", "离线定位成功结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略，这种定位也属于有效的定位结果");
				isLocationSuccess = true;
				break;
			case 167:// server定位失败，没有对应的位置信息
				Log.i("定位结果描述", "server定位失败，没有对应的位置信息");
				break;
			case 63:// 网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网
				Log.i("定位结果描述", "网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网");
				break;
			case 62:// 无法定位结果，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型，
				// 一般关闭飞行模式或者打开wifi就可以再次定位成功
				Log.i("定位结果描述", "无法定位结果，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型，"
						+ " 一般关闭飞行模式或者打开wifi就可以再次定位成功");
				break;
			case 65:// 缓存定位结果，目前该功能已经取消，由离线定位来代替
				Log.i("定位结果描述", "缓存定位结果，目前该功能已经取消，由离线定位来代替");
				break;
			case 0:// 无效定位结果，一般由于定位SDK内部逻辑异常时出现
				Log.i("定位结果描述", "无效定位结果，一般由于定位SDK内部逻辑异常时出现");
				break;
			case 67:// 离线定位失败结果
				Log.i("定位结果描述", "离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果");
				break;
			case 68:// 离线定位网络连接失败结果
				Log.i("定位结果描述", "离线定位成功结果 ，已取消");
				break;
			default:
				break;
			}
			// 回调方法
			if (isLocationSuccess && location.getLongitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {
				MyApplication.province = location.getProvince();
				MyApplication.city = location.getCity();
				MyApplication.district = location.getDistrict();
				// Java string concatenation turns a null street or street number into the text
				// "null" here.
				MyApplication.street = location.getStreet() + location.getStreetNumber();
				MyApplication.address = location.getAddrStr();
				MyApplication.latitude = location.getLatitude();
				MyApplication.longitude = location.getLongitude();
				MyApplication.locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(location.getDirection())// 方向，顺时针0-360
				.latitude(location.getLatitude())// 纬度
				.longitude(location.getLongitude())// 经度
				.satellitesNum(location.getSatelliteNumber())
				.speed(location.getSpeed())
				.build();
				// A second MyLocationData is built from the same values, so the callback argument
				// and MyApplication.locData are separate objects.
				onLocationSuccess(location, new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(location.getDirection())// 方向，顺时针0-360
				.latitude(location.getLatitude())// 纬度
				.longitude(location.getLongitude())// 经度
				.satellitesNum(location.getSatelliteNumber())
				.speed(location.getSpeed())
				.build());
			} else {
				onLocationFailed();
			}
		}
	}
	
	/**
	 * Empty by default; subclasses override it to react to failed or unusable results.
	 */
	public void onLocationFailed() {
	}

	/**
	 * Called only after MyApplication's location fields have been updated for this fix, so they
	 * already hold the new values.
	 */
	public abstract void onLocationSuccess(BDLocation location, MyLocationData locData);
}
