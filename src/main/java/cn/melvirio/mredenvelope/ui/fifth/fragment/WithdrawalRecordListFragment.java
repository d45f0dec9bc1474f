/*
 * Supplies the hooks a generic paged list fragment needs to list the user's withdrawal records: a
 * vertical linear layout with list dividers, an adapter bound to the inherited dataList, the
 * withdrawal list endpoint, the request parameters and a response parser. Each request carries the
 * user token map plus the inherited page index and a fixed page size of 20. A response that
 * API.filterJson rejects produces null rather than a list.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.WithdrawalRecordListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.WithdrawalRecordList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class WithdrawalRecordListFragment extends BaseRecyclerFragment<WithdrawalRecordList> {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<WithdrawalRecordList, BaseViewHolder> initAdapter() {
		// The adapter is given the inherited dataList itself, so it shows whatever the base class
		// loads into that list.
		return new WithdrawalRecordListAdapter(0, dataList);
	}

	@Override
	public String setUrl() {
		return API.GetWithdrawList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getUserTokenMap();
		// The inherited pageindex is sent as text, so page 2 is sent as "2"; the page size stays
		// fixed at "20".
		params.put("pageIndex", pageindex + "");
		params.put("pageSize", "20");
		return params;
	}

	@Override
	public List<WithdrawalRecordList> filterResponse(String response) {
		return API.filterJson(response) ? API.parseJson(response, WithdrawalRecordList.class) : null;
	}
}
