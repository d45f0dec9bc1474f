// Stand-in for the Baidu map SDK's "my location" data shown on the map.
package com.baidu.mapapi.map;

public class MyLocationData {

	public final double latitude, longitude;
	public final float speed, direction, accuracy;
	public final int satellitesNum;

	MyLocationData(Builder b) {
		latitude = b.latitude;
		longitude = b.longitude;
		speed = b.speed;
		direction = b.direction;
		accuracy = b.accuracy;
		satellitesNum = b.satellitesNum;
	}

	public static class Builder {

		private double latitude, longitude;
		private float speed, direction, accuracy;
		private int satellitesNum;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder speed(float speed) {
			this.speed = speed;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder satellitesNum(int satellitesNum) {
			this.satellitesNum = satellitesNum;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
