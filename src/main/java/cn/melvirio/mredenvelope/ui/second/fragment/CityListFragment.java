/*
 * Lists cities alphabetically with a side index and returns the tapped city to the calling
 * activity. initData asks the region presenter for the list, and results come back through the
 * RegionView callbacks. Only setRegionList acts on those results: it turns each city into a
 * sortable entry, sorts the entries and installs the adapter. A tap then finishes the activity
 * with the city's id and name.
 */
package cn.melvirio.mredenvelope.ui.second.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.melvirio.aframework.widget.side.PinyinComparator;
import cn.melvirio.aframework.widget.side.Sort;
import cn.melvirio.mredenvelope.adapter.SortCityAdapter;
import cn.melvirio.mredenvelope.base.SideBarFragment;
import cn.melvirio.mredenvelope.bean.CityList;
import cn.melvirio.mredenvelope.bean.DistrictList;
import cn.melvirio.mredenvelope.bean.ProviceList;
import cn.melvirio.mredenvelope.presenter.RegionPresenter;
import cn.melvirio.mredenvelope.view.RegionView;

import java.util.Collections;
import java.util.List;

public class CityListFragment extends SideBarFragment<RegionPresenter> implements RegionView {

	@Override
	public RegionPresenter initPresenter() {
		return new RegionPresenter();
	}
	
	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// The base initialization runs before the request, so the inherited list state is set up
		// before any results can arrive.
		super.initData();
		mPresenter.getRegionList();
	}
	
	@Override
	public void setRegionList(List<CityList> cityList) {
		// A null or empty result adds nothing, but the sort and the adapter setup below still run
		// on whatever entries sortList already holds.
		if (cityList != null && cityList.size() > 0) {
			for (int i = 0; i < cityList.size(); i++) {
				CityList c = cityList.get(i);
				Sort s = new Sort(c.FullName);
				// The city id travels with the entry under the "id" key, because onSortClick reads
				// it back to build the result.
				s.setCustomInfo("id", c.Id);
				// Names beginning with 重庆 have their initial letter forced to "C", which overrides
				// the letter the entry would otherwise get and decides where the comparator places
				// them.
				if (!TextUtils.isEmpty(s.name) && s.name.startsWith("重庆")) {
					s.setInitialLetter("C");
				}
				sortList.add(s);
			}
		}
		Collections.sort(sortList, new PinyinComparator());
		adapter = new SortCityAdapter(mActivity, sortList);
		adapter.setOnSortClickListener(this);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onSortClick(int position, Sort sort) {
		Intent intent = new Intent();
		// The id is cast back to String, which matches the type setRegionList stored under the
		// same key.
		intent.putExtra("id", (String) sort.getCustomInfo("id"));
		intent.putExtra("city", sort.name);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * The remaining RegionView callbacks are required by the interface, and in this list they
	 * deliberately do nothing.
	 */
	@Override
	public void setProviceList(List<ProviceList> proviceList) {
	}

	@Override
	public void setCityList(List<CityList> cityList) {
	}

	@Override
	public void setDistrictList(List<DistrictList> districtList) {
	}
	
}
