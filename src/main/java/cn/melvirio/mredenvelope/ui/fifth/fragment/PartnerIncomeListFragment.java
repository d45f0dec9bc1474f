/*
 * Shows the partner's income records below a top bar with the total income. One request to
 * API.GetPartnerIncomeList returns a PartnerIncome record. Its Money fills the bar, and its
 * IncomeList becomes the list, with the first entry marked isShow. initTopView places the bar with
 * a 0.00 placeholder, and filterResponse overwrites it whenever the view exists.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.PartnerIncomeListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.PartnerIncome;
import cn.melvirio.mredenvelope.bean.PartnerIncomeList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class PartnerIncomeListFragment extends BaseRecyclerFragment<PartnerIncomeList> {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<PartnerIncomeList, BaseViewHolder> initAdapter() {
		return new PartnerIncomeListAdapter(0, dataList);
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public String setUrl() {
		return API.GetPartnerIncomeList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getUserTokenMap();
		return map;
	}

	@Override
	public List<PartnerIncomeList> filterResponse(String response) {
		if (API.filterJson(response)) {
			List<PartnerIncome> datas = API.parseJson(response, PartnerIncome.class);
			if (datas != null && datas.size() > 0) {
				PartnerIncome data = datas.get(0);
				// The null check lets a response that arrives before initTopView still return its
				// list without touching the bar.
				if (tv_partner_income != null) {
					// The label keeps its default colour; the amount and its 元 suffix are tinted
					// with colorTheme.
					tv_partner_income.setText(SpannableStringUtils.getBuilder("合伙人总收益：")//
							.append(AtyUtils.get2Point(data.Money) + "元")//
							.setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme))//
							.create());
				}
				// Only the first income entry is marked shown; a null or empty IncomeList is
				// returned unchanged.
				if (data.IncomeList != null && data.IncomeList.size() > 0) {
					data.IncomeList.get(0).isShow = true;
				}
				return data.IncomeList;
			}
		}
		return null;
	}

	private View topView;

	@Override
	public void initTopView() {
		// Removes any earlier bar from topLayout, so a second call replaces the bar instead of
		// adding another copy.
		if (topView != null) {
			topLayout.removeView(topView);
			topView = null;
		}
		topView = View.inflate(mActivity, R.layout.fragment_partner_income_top, null);
		tv_partner_income = (TextView) topView.findViewById(R.id.tv_partner_income);
		// The placeholder uses the same format filterResponse writes, so the bar looks the same
		// before and after data loads.
		tv_partner_income.setText(SpannableStringUtils.getBuilder("合伙人总收益：")
				.append("0.00元").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme))
				.create());
		topLayout.addView(topView);
	}

	private TextView tv_partner_income;
}
