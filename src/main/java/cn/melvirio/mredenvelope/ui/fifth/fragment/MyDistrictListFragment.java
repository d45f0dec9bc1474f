/*
 * Lists the user's district ads for one category, given by type, and handles the row actions that
 * MyDistrictListAdapter raises through onCallback. type goes both to the adapter and into the
 * request, and is kept in the fragment arguments so it survives recreation. Actions 1, 2 and 4
 * open another screen with request code 1. Action 3 asks for confirmation, posts a delete, and on
 * success feeds a RESULT_OK for code 1 into onActivityResult. Every successful change therefore
 * ends in the same refresh().
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.MyDistrictListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.MyDistrictAdList;
import cn.melvirio.mredenvelope.bean.MyDistrictList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.AddDistrictAdActivity;
import cn.melvirio.mredenvelope.ui.first.activity.BuyPartnerAdActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

@SuppressLint("ValidFragment")
public class MyDistrictListFragment extends BaseRecyclerFragment<MyDistrictList> implements OnCallbackListener {

	/**
	 * Category sent to the server and to the adapter; onCreate restores it from the "type"
	 * argument.
	 */
	private int type;

	public MyDistrictListFragment() {
	}

	/**
	 * Stores type in the field and also in the arguments bundle, because only the bundle carries
	 * it into an instance the system recreates.
	 */
	public MyDistrictListFragment(int type) {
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
	public void setRefreshView() {
		// 设置背景
		recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<MyDistrictList, BaseViewHolder> initAdapter() {
		// The fragment itself is passed as the OnCallbackListener, so taps inside rows come back
		// to onCallback with the row item as obj[0].
		MyDistrictListAdapter mAdapter = new MyDistrictListAdapter(0, dataList, this, type);
		return mAdapter;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public String setUrl() {
		return API.GetMyAdvertisementList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getUserTokenMap();
		map.put("type", type + "");
		return map;
	}

	@Override
	public List<MyDistrictList> filterResponse(String response) {
		List<MyDistrictList> datas = null;
		if (API.filterJson(response)) {
			datas = API.parseJson(response, MyDistrictList.class);
			if (datas != null && datas.size() > 0) {
				// Only the first item gets isShow set, so a fresh load starts with that entry
				// marked and the rest as parsed.
				datas.get(0).isShow = true;
			}
		}
		return datas;
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// Every action expects obj[0] to be a MyDistrictAdList. The callback's type parameter
		// selects the action and hides the fragment's type field inside this method.
		final MyDistrictAdList item = (MyDistrictAdList) obj[0];
		switch (type) {
		case 1:
			// Actions 1 and 2 open the same screen with different ids: case 1 sends item.Id with
			// type 1, case 2 sends item.DataId with type 2.
			startActivityForResult(new Intent(mActivity, AddDistrictAdActivity.class)//
					.putExtra("type", 1)//
					.putExtra("id", item.Id), 1);
			break;
		case 2:
			startActivityForResult(new Intent(mActivity, AddDistrictAdActivity.class)//
					.putExtra("type", 2)//
					.putExtra("id", item.DataId), 1);
			break;
		case 3:// 清空
			// The delete request runs only after the user confirms the "clear this ad?" prompt.
			new DefaultHintDialog(mActivity).showHintDialog2("确定清空该广告？", new ConfirmHintDialogListener() {

				@Override
				public void clickConfirmButton() {
					delDistrictAd(item.Id);
				}
			});
			break;
		case 4:
			startActivityForResult(new Intent(mActivity, BuyPartnerAdActivity.class)//
					.putExtra("type", 1)//
					.putExtra("id", item.Id), 1);
			break;
		}
	}

	// 清空
	private void delDistrictAd(String id) {
		showLoading("正在清空广告...");
		Map<String, String> map = API.getUserTokenMap();
		map.put("id", id);
		// The success handler reuses the activity-result path rather than calling refresh()
		// directly, so a single method decides when the list reloads.
		ZmStringRequest request = new ZmStringRequest(API.DeleteAdvertis, map, new VolleySuccessListener(this, "清空广告", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// A null Intent is enough here, because onActivityResult checks only requestCode
				// and resultCode.
				MyDistrictListFragment.this.onActivityResult(1, Activity.RESULT_OK, null);
			}
		}, new VolleyErrorListener(this, "清空广告", "清空广告失败，请稍后再试！"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for request code 1 with RESULT_OK. This covers all three launched screens
		// and the delete success path; a cancelled screen leaves the list unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			refresh();
		}
	}
}
