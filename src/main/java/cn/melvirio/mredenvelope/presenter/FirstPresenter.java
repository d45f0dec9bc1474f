/*
 * Loads home screen data for a FirstView: the first page of system notices, and, for a latitude
 * and longitude, the located region, its district partner and the red envelope list. Region names
 * and ids from the response are written into static fields of MyApplication, so other code reads
 * the last located area from there. It extends DistrictPartnerPresenter and chains attach and
 * detach to it.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.DistrictPartner;
import cn.melvirio.mredenvelope.bean.IndexDataInfo;
import cn.melvirio.mredenvelope.bean.SystemNoticeList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.FirstView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FirstPresenter extends DistrictPartnerPresenter {
	
	protected FirstView mFirstView;
	
	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof FirstView) {
			mFirstView = (FirstView) view;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (mFirstView != null) {
			mFirstView = null;
		}
	}


	/**
	 * 获取系统公告列表
	 */
	public void getSystemNoticeList() {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// A fixed first page of 20 notices; no later pages are requested here.
			params.put("pageIndex", "1");
			params.put("pageSize", "20");
			ZmVolley.request(new ZmStringRequest(API.GetSystemMessageList, params, new VolleyDatasListener<SystemNoticeList>(mFirstView, "系统公告",
					SystemNoticeList.class) {

						@Override
						public void onDatasResponse(List<SystemNoticeList> datas) {
							// datas is passed on as received, so a null or empty list also reaches
							// setSystemNoticeList.
							mFirstView.setSystemNoticeList(datas);
						}
					}, new VolleyErrorListener(mFirstView, "系统公告")), mFirstView.getRequestTag());
		}
	}

	/**
	 * 获取地图红包列表
	 */
	public void getRedEnvelopeList(final double latitude, final double longitude) {
		if (mFirstView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// Coordinates are sent in Java's default double-to-string form, so 31.2 becomes
			// "31.2".
			params.put("latitude", latitude + "");
			params.put("longitude", longitude + "");
			ZmVolley.request(new ZmStringRequest(API.GetIndexDataInfo, params, new VolleyDatasListener<IndexDataInfo>(mFirstView, "地图红包列表",
					IndexDataInfo.class) {
						@Override
						public void onDatasResponse(List<IndexDataInfo> datas) {
							if (datas != null && datas.size() > 0) {
								// 定位区域
								IndexDataInfo data = datas.get(0);
								// Only the first record is used, and these static assignments
								// replace the previous location for the whole app.
								MyApplication.ProvinceName = data.ProvinceName;
								MyApplication.CityName = data.CityName;
								MyApplication.CountyName = data.CountyName;

								MyApplication.provinceId = data.ProvinceId;
								MyApplication.cityId = data.CityId;
								MyApplication.countyId = data.CountyId;

								// 该区域的区域合伙人, 可能为null
								DistrictPartner dp = null;
								// dp stays null when the area has no partner, and
								// setDistrictPartner then receives that null along with the county
								// name.
								if (data.IsHavePartner) {
									dp = new DistrictPartner();
									dp.avatar = data.PartnerHeadImg;
									dp.nick_name = data.PartnerName;
								}
								// The view gets the partner before the envelope list. The latitude
								// and longitude passed back are the request's own, captured as
								// final parameters.
								mFirstView.setDistrictPartner(data.CountyName, dp);
								// 当前位置可以抢的红包列表
								mFirstView.setRedEnvelopeList(latitude, longitude, data.UserRedSnatchRange,
										data.RedEnvelopesList);
							}
						}
					}, new VolleyErrorListener(mFirstView, "地图红包列表")), mFirstView.getRequestTag());
		}
	}

}
