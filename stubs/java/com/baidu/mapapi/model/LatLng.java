// Stand-in for the Baidu map SDK's coordinate (bd09ll latitude/longitude).
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** Approximate distance in metres (equirectangular), used by the map and search stand-ins. */
	public double distanceTo(LatLng o) {
		double dy = Math.toRadians(o.latitude - latitude);
		double dx = Math.toRadians(o.longitude - longitude) * Math.cos(Math.toRadians((o.latitude + latitude) / 2));
		return Math.sqrt(dx * dx + dy * dy) * 6371000;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
