/*
 * A two-wheel picker for a shop category and its subcategory. initDialog wires the wheels and
 * starts a network request. Both the success and error handlers end in setShopCategory, which
 * fills the first wheel with every category and the second with the first category's children.
 * Turning the first wheel reloads the second from that category's children. Confirm reports the
 * chosen ids and names through onCallback. dataList and the two positions are the state shared
 * between the response, wheel and click handlers.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.ShopCategory;
import cn.melvirio.mredenvelope.bean.ShopCategoryChild;
import cn.melvirio.mredenvelope.bean.ShopInitDataInfo;
import cn.melvirio.mredenvelope.net.API;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShopCategoryDialog extends BaseDialog implements OnWheelChangedListener {

	private TextView tv_dialog_cancel, tv_dialog_title, tv_dialog_confirm;
	private WheelView mWheelView1, mWheelView2;

	public ShopCategoryDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_shop_category, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
		tv_dialog_title.setText("选择类别");
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView1.addChangingListener(this);
		mWheelView2.addChangingListener(this);
		// The request is started before the dialog object is returned, so the wheels stay empty
		// until a response arrives.
		getShopCategory();
		return initBottomInputMethodDialog(view, context);
	}

	private void getShopCategory() {
		// dataList is replaced with an empty list before the request, so a confirm tap before the
		// response sees no data and only dismisses.
		dataList = new ArrayList<ShopCategory>();
		// The context must implement IBaseView, or this cast throws.
		IBaseView mView = (IBaseView) context;
		Map<String, String> params = API.getUserTokenMap();
		ZmStringRequest request = new ZmStringRequest(API.GetInitDataInfo, params,
				new VolleyDatasListener<ShopInitDataInfo>(mView, "店铺分类", ShopInitDataInfo.class) {

					@Override
					public void onDatasResponse(final List<ShopInitDataInfo> datas) {
						if (datas != null && datas.size() > 0) {
							// Only the first returned ShopInitDataInfo contributes categories.
							dataList.addAll(datas.get(0).CategoryList);
						}
					}

					@Override
					public void onResponse(final String response) {
						super.onResponse(response);
						// This runs after the parent handling of the raw response, so whatever
						// that handling added to dataList is in place before the wheels are
						// filled.
						setShopCategory();
					}

				}, new VolleyErrorListener(mView, "店铺分类") {

					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						// On error dataList is still empty, so setShopCategory leaves the wheels
						// unset.
						setShopCategory();
					}
				});
		ZmVolley.request(request, mView.getRequestTag());
	}

	private List<ShopCategory> dataList;

	private void setShopCategory() {
		if (dataList.size() > 0) {
			List<String> list1 = new ArrayList<String>();
			List<String> list2 = new ArrayList<String>();
			for (int i = 0; i < dataList.size(); i++) {
				ShopCategory data = dataList.get(i);
				// A missing child list is replaced with an empty one, so onChanged and onClick can
				// iterate it without null checks.
				if (data.ChildrenList == null) {
					data.ChildrenList = new ArrayList<ShopCategoryChild>();
				}
				list1.add(data.Name);
				// Example: categories A (children a1, a2) and B give a first wheel of A, B and a
				// second wheel of a1, a2.
				if (i == 0) {
					for (int j = 0; j < data.ChildrenList.size(); j++) {
						list2.add(data.ChildrenList.get(j).Name);
					}
				}
			}
			initAdapter(mWheelView1, list1, position1);
			initAdapter(mWheelView2, list2, position2);
		}
	}

	private void initAdapter(WheelView mWheelView, List<String> list, int position) {
		// Setting an empty adapter first means an empty list clears the wheel instead of leaving
		// the previous items.
		mWheelView.setAdapter(new ArrayWheelAdapter<String>(context, new String[] {}));
		if (list != null && list.size() > 0) {
			String[] items = new String[list.size()];
			list.toArray(items);
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
			mWheelView.setAdapter(adapter);
		}
	}

	/**
	 * Wheel indexes recorded by onChanged; both start at 0, matching each wheel's first item.
	 */
	private int position1, position2;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			List<String> list2 = new ArrayList<String>();
			// The first wheel lists dataList in order, so its index selects the same category
			// here.
			ShopCategory data = dataList.get(position1);
			for (int j = 0; j < data.ChildrenList.size(); j++) {
				list2.add(data.ChildrenList.get(j).Name);
			}
			initAdapter(mWheelView2, list2, position2);
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (dataList != null && dataList.size() > 0 && onCallbackListener != null) {
				String id1, name1, id2 = "0", name2 = "";
				ShopCategory data = dataList.get(position1);
				id1 = data.Id;
				name1 = data.Name;
				if (data.ChildrenList != null && data.ChildrenList.size() > 0) {
					// position2 may still hold a value from an earlier category's wheel. It is
					// checked against this category's child count, and if it is out of range the
					// defaults "0" and "" are kept.
					if (position2 < data.ChildrenList.size()) {
						ShopCategoryChild child = data.ChildrenList.get(position2);
						id2 = child.Id;
						name2 = child.Name;
					}
				}
				// The arguments are, in order, code -1, category id, child id, category name,
				// child name.
				onCallbackListener.onCallback(-1, id1, id2, name1, name2);
			}
			// Confirm dismisses even when nothing was reported.
			dismissDialog();
			break;
		default:
			dismissDialog();
			break;
		}
	}

}
