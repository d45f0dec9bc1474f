// Stand-in for the Baidu search SDK's indoor POI (the stand-in search returns none).
package com.baidu.mapapi.search.poi;

public class PoiIndoorInfo {
}
