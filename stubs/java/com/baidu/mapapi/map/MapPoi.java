// Stand-in for the Baidu map SDK's tapped base-map POI (the stand-in map draws no base-map POIs).
package com.baidu.mapapi.map;

public final class MapPoi {

	private MapPoi() {
	}
}
