// Stand-in for the Baidu search SDK's address hit of a POI search (the stand-in search returns none).
package com.baidu.mapapi.search.poi;

public class PoiAddrInfo {
}
