// Stand-in for the Baidu search SDK's POI search result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

	List<PoiInfo> allPoi = new ArrayList<>();

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	/**
	 * Always empty in this stub; the SDK can list suggested cities.
	 */
	public List<CityInfo> getSuggestCityList() {
		return new ArrayList<>();
	}

	public List<PoiAddrInfo> getAllAddr() {
		return new ArrayList<>();
	}
}
