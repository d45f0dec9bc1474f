// Stand-in for the Baidu map SDK's circle overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {

	LatLng center;
	int radius, fillColor;
	Stroke stroke;
}
