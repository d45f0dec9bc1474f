/*
 * Loads the region hierarchy for a RegionView. Provinces, cities of a province and districts of a
 * city all come from the same GetAreaList endpoint, told apart only by parentId, and a flat list
 * of all cities comes from a separate endpoint. A caller walks the levels in order, feeding the id
 * chosen at one level into the next call. The three level requests override error handling to pass
 * null to the view, so the view hears about a failed level; the all-cities request does not.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.CityList;
import cn.melvirio.mredenvelope.bean.DistrictList;
import cn.melvirio.mredenvelope.bean.ProviceList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.RegionView;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RegionPresenter extends BasePresenter {

	protected RegionView mRegionView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof RegionView) {
			this.mRegionView = (RegionView) view;
		}
	}

	@Override
	public void onDetach() {
		if (this.mRegionView != null) {
			this.mRegionView = null;
		}
	}

	public void getProviceList() {
		if (this.mRegionView != null) {
			Map<String, String> map = API.getUserTokenMap();
			// parentId "0" selects the top level, so this returns provinces; the other two levels
			// pass a real parent id.
			map.put("parentId", "0");
			ZmStringRequest request = new ZmStringRequest(API.GetAreaList, map,
					new VolleyDatasListener<ProviceList>(this.mRegionView, "省", ProviceList.class) {

						@Override
						public void onDatasResponse(List<ProviceList> datas) {
							// The list goes to the view unchecked, so it may be empty; on error
							// the view gets null instead.
							mRegionView.setProviceList(datas);
						}
					}, new VolleyErrorListener(this.mRegionView, "省") {
						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							mRegionView.setProviceList(null);
						}
					});
			ZmVolley.request(request, this.mRegionView.getRequestTag());
		}
	}

	public void getCityList(String ProvinceID) {
		if (this.mRegionView != null) {
			Map<String, String> map = API.getUserTokenMap();
			// ProvinceID should be an id from the province list; with "0" this sends the same
			// request as getProviceList, but the result is parsed as CityList.
			map.put("parentId", ProvinceID);
			ZmStringRequest request = new ZmStringRequest(API.GetAreaList, map,
					new VolleyDatasListener<CityList>(this.mRegionView, "市", CityList.class) {

						@Override
						public void onDatasResponse(List<CityList> datas) {
							mRegionView.setCityList(datas);
						}
					}, new VolleyErrorListener(this.mRegionView, "市") {
						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							mRegionView.setCityList(null);
						}
					});
			ZmVolley.request(request, this.mRegionView.getRequestTag());
		}
	}

	public void getDistrictList(String CityID) {
		if (this.mRegionView != null) {
			Map<String, String> map = API.getUserTokenMap();
			// Same request shape as getCityList, one level down: the city id is the parent.
			map.put("parentId", CityID);
			ZmStringRequest request = new ZmStringRequest(API.GetAreaList, map,
					new VolleyDatasListener<DistrictList>(this.mRegionView, "县区", DistrictList.class) {

						@Override
						public void onDatasResponse(List<DistrictList> datas) {
							mRegionView.setDistrictList(datas);
						}
					}, new VolleyErrorListener(this.mRegionView, "县区") {
						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							mRegionView.setDistrictList(null);
						}
					});
			ZmVolley.request(request, this.mRegionView.getRequestTag());
		}
	}

	public void getRegionList() {
		if (this.mRegionView != null) {
			Map<String, String> map = API.getUserTokenMap();
			// No parentId is set, and errors go only to the base listener, so the view gets no
			// null call when this fails.
			ZmStringRequest request = new ZmStringRequest(API.GetAllCityList, map,
					new VolleyDatasListener<CityList>(this.mRegionView, "全部城市", CityList.class) {

						@Override
						public void onDatasResponse(List<CityList> datas) {
							mRegionView.setRegionList(datas);
						}
					}, new VolleyErrorListener(this.mRegionView, "全部城市"));
			ZmVolley.request(request, this.mRegionView.getRequestTag());
		}
	}
}
