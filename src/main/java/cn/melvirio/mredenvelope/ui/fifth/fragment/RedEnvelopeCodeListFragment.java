/*
 * Lists redemption codes page by page, 20 per request, under a header showing today's draw.
 * filterResponse unwraps the first RedeemCodeList record and returns its code entries.
 * setTodayCode keeps a draw record in dataBean and writes it into the header views. initHeaderView
 * replays the kept record onto each newly inflated header.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.RedEnvelopeCodeListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.RedEnvelopeCodeList;
import cn.melvirio.mredenvelope.bean.RedeemCodeList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class RedEnvelopeCodeListFragment extends BaseRecyclerFragment<RedEnvelopeCodeList> {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<RedEnvelopeCodeList, BaseViewHolder> initAdapter() {
		return new RedEnvelopeCodeListAdapter(0, dataList);
	}

	@Override
	public String setUrl() {
		return API.GetRedeemCodeList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getUserTokenMap();
		map.put("pageIndex", pageindex + "");
		map.put("pageSize", "20");
		return map;
	}

	@Override
	public List<RedEnvelopeCodeList> filterResponse(String response) {
		if (API.filterJson(response)) {
			List<RedeemCodeList> datas = API.parseJson(response, RedeemCodeList.class);
			if (datas != null && datas.size() > 0) {
				RedeemCodeList data = datas.get(0);
				// Only the code entries of the first record are used; any further records in the
				// response are ignored.
				return data.RedeemCodeList;
			}
		}
		return null;
	}

	private View headerView;

	@Override
	public void initHeaderView(BaseQuickAdapter<RedEnvelopeCodeList, BaseViewHolder> adapter) {
		if (headerView != null) {
			adapter.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(mActivity, R.layout.fragment_red_envelope_code_list_header, null);
		tv_today_date = (TextView) headerView.findViewById(R.id.tv_today_date);
		tv_today_code = (TextView) headerView.findViewById(R.id.tv_today_code);
		// Reapplies the last record passed to setTodayCode so a rebuilt header shows it at once;
		// when it is null nothing is written.
		setTodayCode(dataBean);
		adapter.addHeaderView(headerView);
	}

	private TextView tv_today_date, tv_today_code;

	private RedeemCodeList dataBean;

	/**
	 * Can be called before the header exists: the record is kept, and the null checks skip missing
	 * views until initHeaderView applies it again.
	 */
	public void setTodayCode(RedeemCodeList data) {
		dataBean = data;
		if (dataBean != null) {
			// When the draw is done, shows the draw time in parentheses and the result. Otherwise
			// shows 未开奖 (not yet drawn) and leaves the date view untouched.
			if (dataBean.IsLottery) {// 已开奖
				if (tv_today_date != null) {
					tv_today_date.setText("(" + dataBean.LotteryTime + ")");
				}
				if (tv_today_code != null) {
					tv_today_code.setText(dataBean.LotteryResult);
				}
			} else {
				if (tv_today_code != null) {
					tv_today_code.setText("未开奖");
				}
			}
		}
	}
}
