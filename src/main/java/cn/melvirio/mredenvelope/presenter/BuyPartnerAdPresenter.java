/*
 * Presenter for renting partner ad slots: it fetches the info shown before buying, then either
 * rents a slot now or books one ahead, and passes the first returned record to the
 * BuyPartnerAdView. buyPartnerAd and bespeakPartnerAd build the same parameters. They differ only
 * in endpoint, loading text, listener labels and which view callback they call. All three methods
 * need an attached view and send nothing without one.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.bean.BuyAdvertisingInfo;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.BuyPartnerAdView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BuyPartnerAdPresenter extends BasePresenter {

	protected BuyPartnerAdView mBuyPartnerAdView;

	// 绑定view
	public void onAttach(IBaseView view) {
		if (view instanceof BuyPartnerAdView) {
			mBuyPartnerAdView = (BuyPartnerAdView) view;
		}
	}

	// 解除绑定view
	public void onDetach() {
		if (mBuyPartnerAdView != null) {
			mBuyPartnerAdView = null;
		}
	}

	/**
	 * Looks up ad_id together with the user token; a null or empty reply leaves the view
	 * unchanged.
	 */
	public void getBuyAdvertisingInfo(String ad_id) {
		if (mBuyPartnerAdView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", ad_id);
			ZmStringRequest request = new ZmStringRequest(API.GetBuyAdvertisingInfo, params,
					new VolleyDatasListener<BuyAdvertisingInfo>(mBuyPartnerAdView, "购买广告位之前查询的数据", BuyAdvertisingInfo.class) {

						@Override
						public void onDatasResponse(List<BuyAdvertisingInfo> datas) {
							if (datas != null && datas.size() > 0) {
								mBuyPartnerAdView.setBuyAdvertisingInfo(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mBuyPartnerAdView, "购买广告位之前查询的数据"));
			ZmVolley.request(request, mBuyPartnerAdView.getRequestTag());
		}
	}

	public void buyPartnerAd(String ad_id, String dates, int payType, String pay_pwd) {
		if (mBuyPartnerAdView != null) {
			mBuyPartnerAdView.showLoading("正在租广告位...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", ad_id);
			// dates goes under days exactly as given, and payType becomes its decimal text, so 1
			// is sent as "1".
			params.put("days", dates);
			params.put("payType", payType + "");
			params.put("payPwd", pay_pwd);
			ZmStringRequest request = new ZmStringRequest(API.BuyAdvertising, params, new VolleyDatasListener<AddOrder>(mBuyPartnerAdView, "租广告位", 3,
					AddOrder.class) {

				@Override
				public void onDatasResponse(List<AddOrder> datas) {
					// Only the first AddOrder is passed on, and an empty or null list gives no
					// callback.
					if (datas != null && datas.size() > 0) {
						mBuyPartnerAdView.buyPartnerAdSuccess(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mBuyPartnerAdView, "租广告位", "租广告位失败，请稍后再试！"));
			ZmVolley.request(request, mBuyPartnerAdView.getRequestTag());
		}
	}

	/**
	 * Builds the same request as buyPartnerAd but sends it to BespeakAdvert, so the two parameter
	 * sets must be changed together to stay the same.
	 */
	public void bespeakPartnerAd(String ad_id, String dates, int payType, String pay_pwd) {
		if (mBuyPartnerAdView != null) {
			mBuyPartnerAdView.showLoading("正在预约广告位...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", ad_id);
			params.put("days", dates);
			params.put("payType", payType + "");
			params.put("payPwd", pay_pwd);
			ZmStringRequest request = new ZmStringRequest(API.BespeakAdvert, params, new VolleyDatasListener<AddOrder>(mBuyPartnerAdView, "预约广告位", 3,
					AddOrder.class) {

				@Override
				public void onDatasResponse(List<AddOrder> datas) {
					if (datas != null && datas.size() > 0) {
						mBuyPartnerAdView.bespeakPartnerAdSuccess(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mBuyPartnerAdView, "预约广告位", "预约广告位失败，请稍后再试！"));
			ZmVolley.request(request, mBuyPartnerAdView.getRequestTag());
		}
	}
}
