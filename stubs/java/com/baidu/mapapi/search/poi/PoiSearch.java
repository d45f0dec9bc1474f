// Stand-in for the Baidu search SDK's POI search: the PlaceTable places of the city whose name contains the keyword, a page at a time, on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		if (option.keyword == null) {
			return false;
		}
		List<PlaceTable> found = new ArrayList<>();
		// Matches the local PlaceTable list instead of querying Baidu's servers as the SDK does; a
		// null or empty city matches every place.
		for (PlaceTable p : PlaceTable.all()) {
			if ((option.city == null || option.city.isEmpty() || p.city.startsWith(option.city.replace("市", "")))
					&& p.name.contains(option.keyword)) {
				found.add(p);
			}
		}
		final PoiResult result = new PoiResult();
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		int from = option.pageNum * option.pageCapacity;
		for (int i = from; i < found.size() && i < from + option.pageCapacity; i++) {
			result.allPoi.add(found.get(i).toPoi());
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
