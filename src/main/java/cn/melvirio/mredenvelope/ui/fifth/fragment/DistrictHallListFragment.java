/*
 * Shows the partner hall: a list of articles under a header with the user's avatar, balance and
 * four shortcut buttons. One request to API.GetPartnerInfo yields a DistrictHallData record.
 * filterResponse takes the first record and returns its ArticleList to the list. On the first page
 * it also saves the partner flag to shared preferences and fills the header. initHeaderView must
 * have run before a first-page response arrives, because filterResponse writes to the header views
 * without null checks. The saved partner flag later decides whether the ranking-list button opens
 * its screen.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.DistrictHallListAdapter;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.DistrictHallData;
import cn.melvirio.mredenvelope.bean.DistrictHallList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.BecomePartnerActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.MyDistrictListActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.PartnerIncomeListActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserRankListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class DistrictHallListFragment extends BaseRecyclerFragment<DistrictHallList> implements View.OnClickListener {

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<DistrictHallList, BaseViewHolder> initAdapter() {
		return new DistrictHallListAdapter(0, dataList);
	}

	@Override
	public String setUrl() {
		return API.GetPartnerInfo;
	}

	@Override
	public Map<String, String> setParams() {
		// No paging parameters are added, so every load asks the server for the same partner
		// record.
		Map<String, String> map = API.getUserTokenMap();
		return map;
	}

	@Override
	public List<DistrictHallList> filterResponse(String response) {
		// A response rejected by API.filterJson, or one that parses to a null or empty list, falls
		// through to return null.
		if (API.filterJson(response)) {
			List<DistrictHallData> datas = API.parseJson(response, DistrictHallData.class);
			if (datas != null && datas.size() > 0) {
				DistrictHallData data = datas.get(0);
				// Header fields and the partner flag are refreshed only for the first page; later
				// pages contribute articles only. The flag uses the same key that onClick reads,
				// so the last stored value stays in effect until the next first-page load.
				if (pageindex == 1) {
					// 是否为合伙人
					SpUtils.putData(mActivity, "user_partner_state", data.IsPanrtner);
					// 用户头像、余额
					MyApplication.imageLoader.loadImage(API.IMAGE_URL + data.HeadImg, iv_user_avatar, R.drawable.default_avatar);
					// The balance goes through AtyUtils.get2Point, and the 元 suffix is appended at
					// 0.6 of the normal text size.
					tv_user_amount.setText(SpannableStringUtils.getBuilder(AtyUtils.get2Point(data.Money)).append("元")
							.setProportion(0.6f).create());
				}
				return data.ArticleList;
			}
		}
		return null;
	}

	private View headerView;

	@Override
	public void initHeaderView(BaseQuickAdapter<DistrictHallList, BaseViewHolder> adapter) {
		// Removes a header left by an earlier call, so repeated initialisation does not stack
		// duplicate headers on the adapter.
		if (headerView != null) {
			adapter.removeHeaderView(headerView);
			headerView = null;
		}
		// iv_user_avatar and tv_user_amount are rebound to the new header's views here, so
		// filterResponse writes into the header that is currently attached.
		headerView = View.inflate(mActivity, R.layout.fragment_district_hall_header, null);
		iv_user_avatar = (ImageView) headerView.findViewById(R.id.iv_user_avatar);
		tv_user_amount = (TextView) headerView.findViewById(R.id.tv_user_amount);
		headerView.findViewById(R.id.ll_user).setOnClickListener(this);
		headerView.findViewById(R.id.tv_my_district).setOnClickListener(this);
		headerView.findViewById(R.id.tv_rank_list).setOnClickListener(this);
		headerView.findViewById(R.id.ll_become_partner).setOnClickListener(this);
		adapter.addHeaderView(headerView);
	}

	private ImageView iv_user_avatar;
	private TextView tv_user_amount;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user:// 查看合伙人收益列表
			startActivity(new Intent(mActivity, PartnerIncomeListActivity.class));
			break;
		case R.id.tv_my_district:// 查看我的广告列表
			startActivity(new Intent(mActivity, MyDistrictListActivity.class));
			break;
		case R.id.tv_rank_list:// 查看合伙人排行榜
			// Reads the flag saved by filterResponse and defaults to false when nothing has been
			// stored yet. A non-partner, or a user whose first page has not loaded, gets the toast
			// "only partners can view the ranking" instead of the screen.
			boolean IsPartner = (boolean) SpUtils.getData(mActivity, "user_partner_state", false);
			if (IsPartner) {
				startActivity(new Intent(mActivity, UserRankListActivity.class));
			} else {
				AtyUtils.showShort(mActivity, "合伙人才能查看排行榜", false);
			}
			break;
		case R.id.ll_become_partner:// 成为合伙人
			startActivityForResult(new Intent(mActivity, BecomePartnerActivity.class), 999);
			break;
		}
	}
}
