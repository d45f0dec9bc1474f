// Stand-in for the Baidu location SDK's fix: the device position is read from the location.* system properties (default: 深圳市南山区).
package com.baidu.location;

/**
 * Radius is always 40, and direction, speed and satellite count are always 0, unlike the measured
 * values of the SDK.
 */
public class BDLocation {

	public static final int TypeNetWorkLocation = 161;
	public static final int TypeOffLineLocation = 66;

	private final int locType;
	private final double latitude = Double.parseDouble(System.getProperty("location.latitude", "22.540503"));
	private final double longitude = Double.parseDouble(System.getProperty("location.longitude", "113.934528"));
	private final String province = System.getProperty("location.province", "广东省");
	private final String city = System.getProperty("location.city", "深圳市");
	private final String district = System.getProperty("location.district", "南山区");
	private final String street = System.getProperty("location.street", "深南大道");
	private final String streetNumber = System.getProperty("location.streetNumber", "9988号");
	private final String address = System.getProperty("location.address", "中国广东省深圳市南山区深南大道9988号");

	BDLocation(int locType) {
		this.locType = locType;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 40.0f;
	}

	public float getDirection() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public float getSpeed() {
		return 0;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddrStr() {
		return address;
	}
}
