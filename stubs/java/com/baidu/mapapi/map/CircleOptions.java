// Stand-in for the Baidu map SDK's circle description.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {

	private LatLng center;
	private int radius, fillColor, zIndex;
	private Stroke stroke;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public CircleOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (center == null) {
			throw new IllegalStateException("when you add circle, you must set the center");
		}
		Circle c = new Circle();
		c.center = center;
		c.radius = radius;
		c.fillColor = fillColor;
		c.stroke = stroke;
		c.zIndex = zIndex;
		return c;
	}
}
