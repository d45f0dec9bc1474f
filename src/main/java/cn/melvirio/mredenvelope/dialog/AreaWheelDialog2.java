/*
 * Bottom-sheet picker for a province, city and district, where each level is loaded from the
 * server on demand, sending the parent's Id as parentId. Loading a list goes through initAdapter,
 * which clears that level and every level below it, selects the first entry, and fetches the next
 * level. One province response therefore cascades into city and district requests. Scrolling a
 * wheel re-selects that level and starts the same cascade. The id and name fields hold the current
 * choice and are handed to the listener on confirm.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AreaWheelDialog2 extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {

	private TextView tv_dialog_cancel, tv_dialog_confirm;
	private WheelView mWheelView1, mWheelView2, mWheelView3;

	/**
	 * Each successful response replaces these lists wholesale, and wheel positions index them
	 * directly because every adapter is built from them in order.
	 */
	private List<ProviceList> provices;// 省列表
	private List<CityList> citys;// 市列表
	private List<DistrictList> districts;// 县列表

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

	public AreaWheelDialog2(Context context) {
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
		provices = new ArrayList<ProviceList>();
		citys = new ArrayList<CityList>();
		districts = new ArrayList<DistrictList>();
		getProvinceList();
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
			// newValue indexes provices directly, and the change restarts the city and district
			// cascade for the new province.
			id1 = provices.get(position1).Id;
			name1 = provices.get(position1).FullName;
			getCityList();
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			id2 = citys.get(position2).Id;
			name2 = citys.get(position2).FullName;
			getDistrictList();
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			id3 = districts.get(position3).Id;
			name3 = districts.get(position3).FullName;
			break;
		}
	}

	/**
	 * 获取省列表
	 */
	private void getProvinceList() {
		// Clears all three wheels and sets every id and name to an empty string before the
		// request, so a confirm before any response reports empty values.
		initProviceAdapter(null);
		Map<String, String> params = API.getUserTokenMap();
		// parentId "0" asks for top-level areas; the lower levels send the selected parent's Id
		// instead.
		params.put("parentId", "0");
		ZmVolley.request(new ZmStringRequest(API.GetAreaList, params,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				AtyUtils.i("三级地址（省）", response);
				// Responses rejected by API.filterJson, and network errors, are only logged,
				// leaving the wheels empty.
				if (API.filterJson(response)) {
					provices = API.parseJson(response, ProviceList.class);
					initProviceAdapter(provices);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.i("三级地址（省）", error.toString());
			}
		}));
	}

	/**
	 * 获取市列表
	 */
	private void getCityList() {
		// Clearing first blanks the city and district wheels while the new list loads; with no
		// province selected (id1 empty) no request is sent.
		initCityAdapter(null);
		if (!TextUtils.isEmpty(id1)) {
			Map<String, String> params = API.getUserTokenMap();
			// Captured so the callback can tell whether the province changed while the request was
			// in flight.
			final String parentId = id1;
			params.put("parentId", parentId);
			ZmVolley.request(new ZmStringRequest(API.GetAreaList, params,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// For example, scrolling from province A to B sends two requests; if A's reply
					// arrives after B is selected, parentId (A) no longer equals id1 (B) and the
					// reply is dropped.
					AtyUtils.i("三级地址（市）", response);
					// Only the response for the currently selected province is applied.
					if (parentId.equals(id1) && API.filterJson(response)) {
						citys = API.parseJson(response, CityList.class);
						initCityAdapter(citys);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("三级地址（市）", error.toString());
				}
			}));
		}
	}

	/**
	 * 获取县列表
	 */
	private void getDistrictList() {
		// Blanks the district wheel while the list loads, and sends nothing when no city is
		// selected.
		initDistrictAdapter(null);
		if (!TextUtils.isEmpty(id2)) {
			Map<String, String> params = API.getUserTokenMap();
			final String parentId = id2;
			params.put("parentId", parentId);
			ZmVolley.request(new ZmStringRequest(API.GetAreaList, params,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("三级地址（县）", response);
					// Only the response for the currently selected city is applied.
					if (parentId.equals(id2) && API.filterJson(response)) {
						districts = API.parseJson(response, DistrictList.class);
						initDistrictAdapter(districts);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("三级地址（县）", error.toString());
				}
			}));
		}
	}

	/**
	 * 加载省份适配器
	 * 
	 * @param provices
	 */
	private void initProviceAdapter(List<ProviceList> provices) {
		// A null or empty list yields an empty name array, which initAdapter treats as a reset
		// only.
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
		// Starts as an empty adapter, so a reset with no names still replaces the wheel's old
		// items.
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, new String[0]);
		switch (index) {
		// Resetting a level also resets every lower level: initCityAdapter(null) reaches case 2,
		// which in turn calls initDistrictAdapter(null) for case 3.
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
				// Reads the field lists, not objs, so each caller must have stored the same list
				// it passed in. The position is 0 after the reset above, so the first entry
				// becomes the selection and its children are fetched.
				id1 = provices.get(position1).Id;
				name1 = provices.get(position1).FullName;
				getCityList();
				break;
			case 2:
				id2 = citys.get(position2).Id;
				name2 = citys.get(position2).FullName;
				getDistrictList();
				break;
			case 3:
				id3 = districts.get(position3).Id;
				name3 = districts.get(position3).FullName;
				break;
			default:
				break;
			}
		}
		mWheelView.setAdapter(adapter);
		// Moves the wheel back to its first row, matching the position 0 chosen above.
		mWheelView.setCurrentItem(0);
	}

	/**
	 * Optional; when unset, confirm only dismisses the dialog.
	 */
	private OnGetAddressAreaListener listener;

	public void setOnAddressAreaListener(OnGetAddressAreaListener listener) {
		this.listener = listener;
	}

	// 地址回调
	public interface OnGetAddressAreaListener {
		/**
		 * Ids and names come in province, city, district order, and any level without loaded data
		 * arrives as an empty string.
		 */
		void onGetAddressArea(String provinceId, String cityId, String districtId, String provinceName,
				String cityName, String districtName);
	}
}
