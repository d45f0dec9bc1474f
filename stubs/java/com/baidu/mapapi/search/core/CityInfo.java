// Stand-in for the Baidu search SDK's suggested city (the stand-in search suggests none).
package com.baidu.mapapi.search.core;

public class CityInfo {
}
