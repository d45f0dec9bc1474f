// Stand-in for the Baidu search SDK's geocoder: answers from PlaceTable on the main looper (reverse: the nearest place; forward: the places matching the address in the city).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng at = option.location;
		if (at == null) {
			return false;
		}
		// Unlike the Baidu SDK, which queries its online service, this stub answers only from
		// PlaceTable's rows and takes the nearest row however far away it lies.
		List<PlaceTable> places = PlaceTable.all();
		Collections.sort(places, new Comparator<PlaceTable>() {
			@Override
			public int compare(PlaceTable a, PlaceTable b) {
				return Double.compare(at.distanceTo(a.location), at.distanceTo(b.location));
			}
		});
		PlaceTable nearest = places.get(0);
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = at;
		result.address = nearest.address();
		result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
		result.addressDetail.province = nearest.province;
		result.addressDetail.city = nearest.city;
		result.addressDetail.district = nearest.district;
		result.addressDetail.street = nearest.street;
		result.addressDetail.streetNumber = nearest.streetNumber;
		result.poiList = new ArrayList<>();
		for (PlaceTable p : places) {
			if (at.distanceTo(p.location) <= 3000) {
				result.poiList.add(p.toPoi());
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean geocode(GeoCodeOption option) {
		if (option.address == null) {
			return false;
		}
		// Several matching rows give the mean of their positions; e.g. 南山区 in 深圳市 matches seven
		// rows.
		double lat = 0, lng = 0;
		int n = 0;
		for (PlaceTable p : PlaceTable.all()) {
			if ((option.city == null || p.city.equals(option.city)) && (p.district.equals(option.address)
					|| p.name.contains(option.address) || p.address().contains(option.address))) {
				lat += p.location.latitude;
				lng += p.location.longitude;
				n++;
			}
		}
		final GeoCodeResult result = new GeoCodeResult();
		if (n > 0) {
			result.location = new LatLng(lat / n, lng / n);
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
