/*
 * Lists places from a map SDK keyword search within a city, and returns the tapped place's name
 * and coordinates to the calling activity as its result. The HTTP path is not used (setUrl,
 * setParams and filterResponse return null); initData starts BMapUtils.searchInCity for the
 * current page, and the answer arrives later in onGetPoiResult. The isRequest flag blocks a second
 * search while one is pending: it is set when a search starts and cleared when a result arrives.
 * refreshByCity and refreshByKeyword each replace one search term and restart through refresh().
 */
package cn.melvirio.mredenvelope.ui.second.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.map.BMapUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SearchAddressFragment extends BaseRecyclerFragment<PoiInfo> implements OnGetPoiSearchResultListener {

	private String city;
	private String keyword;
	/**
	 * Created on first use in initView and reused on later calls.
	 */
	public PoiSearch mPoiSearch = null;

	public SearchAddressFragment() {
		super();
	}

	public SearchAddressFragment(String city, String keyword) {
		super();
		this.city = city;
		this.keyword = keyword;
	}

	public void refreshByCity(String city) {
		this.city = city;
		refresh();
	}

	public void refreshByKeyword(String keyword) {
		this.keyword = keyword;
		refresh();
		hideSoftKeyboard();
	}

	@Override
	public void initView(View view) {
		if (mPoiSearch == null) {
			mPoiSearch = PoiSearch.newInstance();
		}
		// Attached before super.initView so results have a listener by the time the superclass's
		// setup runs.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		super.initView(view);
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<PoiInfo, BaseViewHolder> initAdapter() {
		return new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_search_address, dataList) {
			@Override
			protected void convert(BaseViewHolder helper, final PoiInfo item) {
				helper.setText(R.id.tv_name, item.name);
				helper.setText(R.id.tv_address, item.address);
				helper.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LatLng latlng = item.location;
						// A place without coordinates cannot be returned, so the user gets a toast
						// and stays on the list.
						if (latlng == null) {
							AtyUtils.showShort(mActivity, "未检测到该地址经纬度，请选择其他地址", false);
						} else {
							Intent data = new Intent();
							// The caller reads the place under "address" and its coordinates as
							// doubles under "latitude" and "longitude".
							data.putExtra("address", item.name);
							data.putExtra("latitude", latlng.latitude);
							data.putExtra("longitude", latlng.longitude);
							getActivity().setResult(Activity.RESULT_OK, data);
							getActivity().finish();
						}
					}
				});
			}
		};
	}

	@Override
	public String setUrl() {
		return null;
	}

	@Override
	public Map<String, String> setParams() {
		return null;
	}

	@Override
	public List<PoiInfo> filterResponse(String response) {
		return null;
	}

	@Override
	public void initData() {
		// While a search is pending, a refresh or load-more only stops its spinner and marks
		// loading as ended instead of starting a second search.
		if (isRequest) {
			if (pageindex == 1) {
				stopRefresh();
			} else {
				stopLoadMore();
			}
			if (adapter != null) {
				adapter.loadMoreEnd();
			}
		} else {
			isRequest = true;
			BMapUtils.searchInCity(mPoiSearch, city, keyword, pageindex);
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A search on page 1 is a new search, so the previous results go even when it finds none.
		if (pageindex == 1) {
			dataList.clear();
			adapter.notifyDataSetChanged();
		}
		// A NO_ERROR result with places adds them and keeps load-more on; a NO_ERROR result with
		// none ends load-more; a null or failed result marks load-more as failed and shows the SDK
		// error.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
				dataList.addAll(result.getAllPoi());
				adapter.loadMoreComplete();
				adapter.setNewData(dataList);
				adapter.notifyDataSetChanged();
				isMore = true;
			} else {
				adapter.loadMoreEnd();
			}
		} else {
			adapter.loadMoreFail();
			BMapUtils.showErrorToast(mActivity, result);
		}
		// Page 1 came from a refresh, so that spinner stops; any later page came from load-more.
		if (pageindex == 1) {
			stopRefresh();
		} else {
			stopLoadMore();
		}
		// Cleared last, so the next initData starts a new search.
		isRequest = false;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Detail results are only checked for errors; nothing from them is shown.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
		// An indoor result counts as a failure when it has an error or an empty place list; either
		// case shows a toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getmArrayPoiInfo() == null
				|| result.getmArrayPoiInfo().size() <= 0) {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}
}
