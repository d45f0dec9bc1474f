// Stand-in data for the Baidu search SDK: the small built-in table of places that GeoCoder and PoiSearch answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PlaceTable {

	/** name|province|city|district|street|streetNumber|latitude|longitude */
	private static final String[] ROWS = {
			"深圳湾科技园|广东省|深圳市|南山区|深南大道|9988号|22.540503|113.934528",
			"腾讯大厦|广东省|深圳市|南山区|深南大道|10000号|22.546054|113.941126",
			"深圳大学|广东省|深圳市|南山区|南海大道|3688号|22.539707|113.936579",
			"海岸城购物中心|广东省|深圳市|南山区|文心五路|33号|22.523108|113.943959",
			"深圳湾公园|广东省|深圳市|南山区|滨海大道|3001号|22.515062|113.955240",
			"南头古城|广东省|深圳市|南山区|南头街|1号|22.546381|113.925338",
			"世界之窗|广东省|深圳市|南山区|深南大道|9037号|22.540429|113.979286",
			"深圳市民中心|广东省|深圳市|福田区|福中三路|1号|22.549173|114.066198",
			"华强北商业街|广东省|深圳市|福田区|华强北路|1002号|22.547468|114.091010",
			"深圳火车站|广东省|深圳市|罗湖区|建设路|1003号|22.537197|114.124267",
			"广州塔|广东省|广州市|海珠区|阅江西路|222号|23.112408|113.331084",
			"天安门|北京市|北京市|东城区|东长安街|1号|39.915119|116.403963",
			"东方明珠|上海市|上海市|浦东新区|世纪大道|1号|31.245105|121.506377" };

	public final String name, province, city, district, street, streetNumber;
	public final LatLng location;

	private PlaceTable(String row) {
		String[] f = row.split("\\|");
		name = f[0];
		province = f[1];
		city = f[2];
		district = f[3];
		street = f[4];
		streetNumber = f[5];
		location = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
	}

	public String address() {
		return province + city + district + street + streetNumber;
	}

	public PoiInfo toPoi() {
		PoiInfo poi = new PoiInfo();
		poi.name = name;
		poi.address = address();
		poi.city = city;
		poi.location = location;
		return poi;
	}

	public static List<PlaceTable> all() {
		List<PlaceTable> list = new ArrayList<>();
		for (String row : ROWS) {
			list.add(new PlaceTable(row));
		}
		return list;
	}
}
