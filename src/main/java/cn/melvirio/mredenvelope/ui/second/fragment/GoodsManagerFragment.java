/*
 * Shows a seller's goods, loaded from the goods-list endpoint and filtered by seller type, with an
 * edit mode that shows a bottom bar for selecting all goods and deleting the selected ones. The
 * superclass does the loading through setUrl and setParams, and this class adds the bottom bar and
 * resets the select-all state in initData. The isSelectedAll flag is mirrored by the icon on the
 * select-all button and is recomputed in onCallback from each item's isSelected flag. Deletion
 * joins the selected ids with commas and passes them to GoodsManagerActivity, so the fragment must
 * be hosted by that activity.
 */
package cn.melvirio.mredenvelope.ui.second.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.GoodsListAdapter;
import cn.melvirio.mredenvelope.bean.GoodsList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.second.activity.GoodsManagerActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class GoodsManagerFragment extends GoodsListFragment implements View.OnClickListener {

	/**
	 * Sent as a request parameter; it stays 0 when the no-argument constructor is used.
	 */
	private int sellerType;

	public GoodsManagerFragment() {
		super();
	}

	public GoodsManagerFragment(int sellerType) {
		super();
		this.sellerType = sellerType;
	}

	@Override
	public String setUrl() {
		return API.GetGoodsList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getUserTokenMap();
		// Sent as text, so seller type 2 becomes "2".
		map.put("sellerType", sellerType + "");
		return map;
	}

	/**
	 * The empty body means tapping an item starts no action on this screen.
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

	}

	@Override
	public void initData() {
		// Clears the select-all flag and icon before a load, so a fresh list does not open as all
		// selected.
		setSelectedAll(false);
		super.initData();
	}

	/**
	 * Switches the adapter's edit state and the bottom bar together; each part is skipped while
	 * its view is still null.
	 */
	public void setEdited(boolean isEdit) {
		if (adapter != null) {
			((GoodsListAdapter) adapter).setEdited(isEdit);
		}
		if (bottomView != null) {
			bottomView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		}
	}

	private View bottomView;
	private TextView tv_selected_all;// 全选

	@Override
	public void initBottomView() {
		// Removes a bar from an earlier call before inflating a new one, so repeated calls do not
		// stack bars in bottomLayout.
		if (bottomView != null) {
			bottomLayout.removeView(bottomView);
			bottomView = null;
		}
		bottomView = View.inflate(mActivity, R.layout.fragment_goods_manager_bottom, null);
		bottomView.findViewById(R.id.tv_download).setVisibility(View.GONE);
		tv_selected_all = (TextView) bottomView.findViewById(R.id.tv_selected_all);
		tv_selected_all.setOnClickListener(this);
		bottomView.findViewById(R.id.tv_del_goods).setOnClickListener(this);
		bottomLayout.addView(bottomView);
		// Starts hidden; setEdited(true) shows it.
		bottomView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_del_goods:// 删除商品
			final List<GoodsList> list = ((GoodsListAdapter) adapter).getSelectedGoods();
			if (list.size() > 0) {
				new DefaultHintDialog(mActivity).showHintDialog2("确定删除所选商品？", new ConfirmHintDialogListener() {

					@Override
					public void clickConfirmButton() {
						// Ids 5 and 8 build "5,8,", and the trailing comma is trimmed to give
						// "5,8"; this only runs when at least one item is selected.
						String goods_id = "";
						for (int i = 0; i < list.size(); i++) {
							GoodsList data = list.get(i);
							goods_id += data.Id + ",";
						}
						if (!TextUtils.isEmpty(goods_id) && goods_id.endsWith(",")) {
							goods_id = goods_id.substring(0, goods_id.length() - 1);
						}
						((GoodsManagerActivity) getActivity()).delGoods(goods_id);
					}
				});
			} else {
				AtyUtils.showShort(mActivity, "请选择商品", false);
			}
			break;
		case R.id.tv_selected_all:// 全选
			// Flips the flag, then copies it onto every item so the adapter redraws every checkbox
			// in the same state.
			setSelectedAll(!isSelectedAll);
			for (int i = 0; i < dataList.size(); i++) {
				GoodsList data = dataList.get(i);
				data.isSelected = isSelectedAll;
			}
			adapter.setNewData(dataList);
			break;
		}
	}

	private boolean isSelectedAll;

	private void setSelectedAll(boolean selectedAll) {
		isSelectedAll = selectedAll;
		if (tv_selected_all != null) {
			tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(isSelectedAll ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);
		}
	}

	@Override
	public void onCallback(int type, Object... obj) {
		boolean succeed = true;
		// With items flagged true, true, false, the loop stops at the third and the flag becomes
		// false; an empty list leaves it true, so the icon shows all selected.
		for (int i = 0; i < dataList.size(); i++) {
			GoodsList data = dataList.get(i);
			if (!data.isSelected) {
				succeed = false;
				break;
			}
		}
		setSelectedAll(succeed);
	}
}
