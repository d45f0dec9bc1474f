// Stand-in for the Baidu map SDK's marker: an icon at a position, shown by MapView as a clickable view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	LatLng position;
	BitmapDescriptor icon;
	float anchorX, anchorY, rotate;

	public void setRotate(float rotate) {
		this.rotate = rotate;
		if (map != null) {
			map.refresh();
		}
	}
}
