/*
 * Shows help-centre entries as a vertical list with item dividers, fetched page by page from
 * API.GetHelpCenterList.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.HelpCenterListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.HelpCenterList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class HelpCenterListFragment extends BaseRecyclerFragment<HelpCenterList> {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<HelpCenterList, BaseViewHolder> initAdapter() {
		return new HelpCenterListAdapter(0, dataList);
	}

	@Override
	public String setUrl() {
		return API.GetHelpCenterList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getUserTokenMap();
		// Each request sends the current pageindex from the base fragment and a fixed page size of
		// 20.
		map.put("pageIndex", pageindex + "");
		map.put("pageSize", "20");
		return map;
	}

	@Override
	public List<HelpCenterList> filterResponse(String response) {
		// The parsed list is returned as is, so it may be null or empty. A response rejected by
		// API.filterJson also yields null.
		if (API.filterJson(response)) {
			List<HelpCenterList> datas = API.parseJson(response, HelpCenterList.class);
			return datas;
		}
		return null;
	}
}
