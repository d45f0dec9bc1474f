// Stand-in for the Baidu location SDK's request options (kept; the stand-in device ignores them).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	String coorType = "gcj02";
	boolean enableSimulateGps, ignoreCacheException, ignoreKillProcess = true, needAddress, needLocationDescribe,
			needLocationPoiList, needDeviceDirect, openGps, disableCache;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setEnableSimulateGps(boolean enable) {
		enableSimulateGps = enable;
	}

	public void SetIgnoreCacheException(boolean ignore) {
		ignoreCacheException = ignore;
	}

	public void setIgnoreKillProcess(boolean ignore) {
		ignoreKillProcess = ignore;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setIsNeedLocationDescribe(boolean need) {
		needLocationDescribe = need;
	}

	public void setIsNeedLocationPoiList(boolean need) {
		needLocationPoiList = need;
	}

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setNeedDeviceDirect(boolean need) {
		needDeviceDirect = need;
	}

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void disableCache(boolean disable) {
		disableCache = disable;
	}
}
