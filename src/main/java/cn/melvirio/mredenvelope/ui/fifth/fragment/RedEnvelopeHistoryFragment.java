/*
 * Shows the user's red-envelope history for type 0 (envelopes joined) or type 1 (envelopes
 * published). It inherits list behaviour from RedEnvelopeHistoryListFragment and supplies its own
 * URL, params, parsing and header. For type 0 the header shows the total and same-day grabbed
 * amounts in 元. For type 1 it shows the total published amount and a count of people. type is kept
 * in the arguments bundle. The Otto subscriber either reloads the list or adjusts like and comment
 * counts in place.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.RedEnvelopeHistoryList;
import cn.melvirio.mredenvelope.bean.RedEnvelopeHistoryLists;
import cn.melvirio.mredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class RedEnvelopeHistoryFragment extends RedEnvelopeHistoryListFragment {

	private int type;

	public RedEnvelopeHistoryFragment() {
	}

	public RedEnvelopeHistoryFragment(int type) {
		super();
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system recreates the fragment with the empty constructor, so type comes back from the
		// arguments.
		type = getArguments().getInt("type");
	}

	@Override
	public String setUrl() {
		return API.GetRedEnvelopesHistoryList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getUserTokenMap();
		map.put("pageIndex", pageindex + "");
		map.put("pageSize", "20");
		// type is sent with every page, so the server returns only the history of that type.
		map.put("type", type + "");
		return map;
	}

	@Override
	public List<RedEnvelopeHistoryList> filterResponse(String response) {
		if (API.filterJson(response)) {
			List<RedEnvelopeHistoryLists> datas = API.parseJson(response, RedEnvelopeHistoryLists.class);
			if (datas != null && datas.size() > 0) {
				RedEnvelopeHistoryLists data = datas.get(0);
				// Header totals come only from the first page's response; later pages only append
				// entries. Any type other than 0 or 1 leaves the header at its zero defaults.
				if (pageindex == 1) {
					if (type == 0) {// 我参与的
						setMoney(AtyUtils.get2Point(data.SumGrabMoney), AtyUtils.get2Point(data.DaySumGrabMoney));
					} else if (type == 1) {// 我发布的
						// For type 1 the right value is a raw count with no decimal formatting,
						// matching the 人 unit.
						setMoney(AtyUtils.get2Point(data.SumMoney), "" + data.SumUserCount);
					}
				}
				return data.RedEnvelopeList;
			}
		}
		return null;
	}

	private View headerView;

	@Override
	public void initHeaderView(BaseQuickAdapter<RedEnvelopeHistoryList, BaseViewHolder> adapter) {
		if (headerView != null) {
			adapter.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(mActivity, R.layout.fragment_red_envelope_history_header, null);
		tv_money_left = (TextView) headerView.findViewById(R.id.tv_money_left);
		tv_type_left = (TextView) headerView.findViewById(R.id.tv_type_left);
		tv_money_right = (TextView) headerView.findViewById(R.id.tv_money_right);
		tv_type_right = (TextView) headerView.findViewById(R.id.tv_type_right);
		// 默认显示数据为0
		tv_money_left.setText(SpannableStringUtils.getBuilder("0.00").append("\n")//
				.append("元").setProportion(0.6f).create());
		tv_money_right.setText(SpannableStringUtils.getBuilder((type == 0 ? "0.00" : "0")).append("\n")//
				.append((type == 0 ? "元" : "人")).setProportion(0.6f).create());
		// 左右两侧的标题
		if (type == 0) {
			tv_type_left.setText("抢到总金额");
			tv_type_right.setText("当天抢金额");
		} else if (type == 1) {
			tv_type_left.setText("发布总金额");
			tv_type_right.setText("累计影响人数");
		}
		adapter.addHeaderView(headerView);
	}

	private TextView tv_money_left, tv_type_left, tv_money_right, tv_type_right;

	/**
	 * Relies on initHeaderView having bound the views. The left value always ends in 元; the right
	 * ends in 元 for type 0 and 人 otherwise.
	 */
	private void setMoney(String left, String right) {
		tv_money_left.setText(SpannableStringUtils.getBuilder(left).append("\n")//
				.append("元").setProportion(0.6f).create());
		tv_money_right.setText(SpannableStringUtils.getBuilder(right).append("\n")//
				.append((type == 0 ? "元" : "人")).setProportion(0.6f).create());
	}

	@Subscribe
	public void updateRedEnvelopeEvent(RedEnvelopeEvent event) {
		// Event type 1 reloads everything, and types above 3 patch one loaded entry by id. Types 2
		// and 3 do nothing here.
		if (event.type == 1) {// 刷新列表
			refresh();
		} else if (event.type > 3) {// 刷新点赞、评论
			if (dataList == null || dataList.size() <= 0) {
				return;
			}
			RedEnvelopeHistoryList data = null;
			// Linear scan for the first entry whose Id equals event.id; TextUtils.equals treats
			// two nulls as equal.
			for (int i = 0; i < dataList.size(); i++) {
				if (TextUtils.equals(dataList.get(i).Id, event.id)) {
					data = dataList.get(i);
					break;
				}
			}
			if (data != null) {
				// Each event changes a count by one. For example, a like (4) on an entry with
				// GoodCount 5 makes it 6, and a later unlike (5) brings it back to 5.
				switch (event.type) {
				case 4:// 点赞
					data.GoodCount++;
					break;
				case 5:// 取消点赞
					data.GoodCount--;
					break;
				case 6:// 评论
					data.CommentCount++;
					break;
				case 7:// 删除评论
					data.CommentCount--;
					break;
				}
			}
			// Resubmits the same list so the adapter redraws the changed counts; this runs even
			// when no entry matched the id.
			adapter.setNewData(dataList);
		}
	}
}
