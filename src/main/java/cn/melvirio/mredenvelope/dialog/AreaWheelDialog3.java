/*
 * Province, city and district bottom-sheet picker where a single request returns the whole tree:
 * each ProviceList carries its City list, and each CityList carries its district list. Selecting a
 * level, by scrolling or by initAdapter's default of the first entry, feeds that entry's child
 * list straight into the next wheel. The cascade therefore runs with no further requests.
 * initAdapter clears a level and all levels below it before choosing, and the id and name fields
 * hold the choice reported to the listener on confirm.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.CityList;
import cn.melvirio.mredenvelope.bean.DistrictList;
import cn.melvirio.mredenvelope.bean.ProviceList;
import cn.melvirio.mredenvelope.net.API;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AreaWheelDialog3 extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {

	private TextView tv_dialog_cancel, tv_dialog_confirm;
	private WheelView mWheelView1, mWheelView2, mWheelView3;

	/**
	 * Only the top of the tree is stored, and cities and districts are reached through position1
	 * and position2, so those must point at the entries whose lists fill the lower wheels.
	 */
	private List<ProviceList> provices;// 省列表

	/**
	 * 当前省的position
	 */
	private int position1;
	/**
	 * 当前市的position
	 */
	private int position2;
	/**
	 * 当前区的position
	 */
	private int position3;
	/**
	 * 当前省的code
	 */
	private String id1;
	/**
	 * 当前市的code
	 */
	private String id2;
	/**
	 * 当前区的code
	 */
	private String id3;
	/**
	 * 当前省的名称
	 */
	private String name1;
	/**
	 * 当前市的名称
	 */
	private String name2;
	/**
	 * 当前区的名称
	 */
	private String name3;

	public AreaWheelDialog3(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_area_wheel, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		mWheelView3 = (WheelView) view.findViewById(R.id.mWheelView3);
		mWheelView3.addChangingListener(this);
		getDataList();
		return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				listener.onGetAddressArea(id1, id2, id3, name1, name2, name3);
			}
			dismissDialog();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			id1 = provices.get(position1).Id;
			name1 = provices.get(position1).FullName;
			// Passing the province's own City list rebuilds the city wheel and, through
			// initAdapter, the district wheel from its first city.
			initCityAdapter(provices.get(position1).City);
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			// position1 still holds the province whose cities fill this wheel, so it selects the
			// right parent.
			id2 = provices.get(position1).City.get(position2).Id;
			name2 = provices.get(position1).City.get(position2).FullName;
			initDistrictAdapter(provices.get(position1).City.get(position2).district);
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			id3 = provices.get(position1).City.get(position2).district.get(position3).Id;
			name3 = provices.get(position1).City.get(position2).district.get(position3).FullName;
			break;
		}
	}

	/**
	 * 获取省市区列表
	 */
	private void getDataList() {
		// No reset runs before this request, so a confirm before a successful response reports
		// null ids and names; rejected responses and errors are only logged.
		ZmVolley.request(new ZmStringRequest(null, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				AtyUtils.i("三级地址（省市县）", response);
				if (API.filterJson(response)) {
					provices = API.parseJson(response, ProviceList.class);
					initProviceAdapter(provices);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.i("三级地址（省市县）", error.toString());
			}
		}));
	}

	/**
	 * 加载省份适配器
	 * 
	 * @param provices
	 */
	private void initProviceAdapter(List<ProviceList> provices) {
		List<String> objs = new ArrayList<String>();
		if (provices != null && provices.size() > 0) {
			for (int i = 0; i < provices.size(); i++) {
				objs.add(provices.get(i).FullName);
			}
		}
		initAdapter(1, objs.toArray(new String[objs.size()]), mWheelView1);
	}

	/**
	 * 加载城市适配器
	 * 
	 * @param citys
	 */
	private void initCityAdapter(List<CityList> citys) {
		List<String> objs = new ArrayList<String>();
		if (citys != null && citys.size() > 0) {
			for (int i = 0; i < citys.size(); i++) {
				objs.add(citys.get(i).FullName);
			}
		}
		initAdapter(2, objs.toArray(new String[objs.size()]), mWheelView2);
	}

	/**
	 * 加载区适配器
	 * 
	 * @param districts
	 */
	private void initDistrictAdapter(List<DistrictList> districts) {
		List<String> objs = new ArrayList<String>();
		if (districts != null && districts.size() > 0) {
			for (int i = 0; i < districts.size(); i++) {
				objs.add(districts.get(i).FullName);
			}
		}
		initAdapter(3, objs.toArray(new String[objs.size()]), mWheelView3);
	}

	/**
	 * 重置并加载滚轮适配器
	 * 
	 * @param index
	 *            1省 2市 3区
	 * @param objs
	 *            名称数组
	 * @param mWheelView
	 *            对应的滚轮
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initAdapter(int index, String[] objs, WheelView mWheelView) {
		// Starts as an empty adapter, so a reset clears the wheel's old items.
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, new String[0]);
		switch (index) {
		// Case 1 cascades into case 2 and then case 3 through the null calls, clearing every lower
		// wheel.
		case 1:
			position1 = 0;
			id1 = "";
			name1 = "";
			initCityAdapter(null);
			break;
		case 2:
			position2 = 0;
			id2 = "";
			name2 = "";
			initDistrictAdapter(null);
			break;
		case 3:
			position3 = 0;
			id3 = "";
			name3 = "";
			break;
		default:
			break;
		}
		if (objs != null && objs.length > 0) {
			adapter = new ArrayWheelAdapter(context, objs);
			switch (index) {
			case 1:
				// Positions are 0 after the reset above. For example, loading the tree selects
				// provices[0], then its City[0], then that city's district[0], each through a
				// nested initAdapter call.
				id1 = provices.get(position1).Id;
				name1 = provices.get(position1).FullName;
				initCityAdapter(provices.get(position1).City);
				break;
			case 2:
				id2 = provices.get(position1).City.get(position2).Id;
				name2 = provices.get(position1).City.get(position2).FullName;
				initDistrictAdapter(provices.get(position1).City.get(position2).district);
				break;
			case 3:
				id3 = provices.get(position1).City.get(position2).district.get(position3).Id;
				name3 = provices.get(position1).City.get(position2).district.get(position3).FullName;
				break;
			default:
				break;
			}
		}
		mWheelView.setAdapter(adapter);
		mWheelView.setCurrentItem(0);
	}

	private OnGetAddressAreaListener listener;

	public void setOnAddressAreaListener(OnGetAddressAreaListener listener) {
		this.listener = listener;
	}

	// 地址回调
	public interface OnGetAddressAreaListener {
		/**
		 * Levels whose list is empty arrive as empty strings, and before the first response all
		 * six values are null.
		 */
		void onGetAddressArea(String provinceId, String cityId, String districtId, String provinceName,
				String cityName, String districtName);
	}
}
