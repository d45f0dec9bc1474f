// Stand-in for the Baidu map SDK's marker description.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;
	private Bundle extraInfo;
	private float anchorX = 0.5f, anchorY = 1.0f, rotate;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		return this;
	}

	public MarkerOptions rotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (position == null || icon == null) {
			throw new IllegalStateException("when you add marker, you must set the position and icon");
		}
		Marker m = new Marker();
		m.position = position;
		m.icon = icon;
		m.zIndex = zIndex;
		m.extraInfo = extraInfo;
		m.anchorX = anchorX;
		m.anchorY = anchorY;
		m.rotate = rotate;
		return m;
	}
}
