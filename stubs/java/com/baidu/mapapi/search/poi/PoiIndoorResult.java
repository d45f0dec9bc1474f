// Stand-in for the Baidu search SDK's indoor POI result (the stand-in search makes no indoor requests).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiIndoorResult extends SearchResult {

	List<PoiIndoorInfo> poiInfos = new ArrayList<>();

	public List<PoiIndoorInfo> getmArrayPoiInfo() {
		return poiInfos;
	}
}
