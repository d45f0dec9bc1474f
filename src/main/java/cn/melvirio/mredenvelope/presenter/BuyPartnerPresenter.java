/*
 * Presenter that makes the user a partner: it sends the partner id, payment type and payment
 * password with the user token to BuyPartner. The first returned order goes to the BuyPartnerView.
 * The view must be attached through onAttach first; without it the call sends nothing.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.BuyPartnerView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BuyPartnerPresenter extends BasePresenter {

	protected BuyPartnerView mBuyPartnerView;

	// 绑定view
	public void onAttach(IBaseView view) {
		if (view instanceof BuyPartnerView) {
			mBuyPartnerView = (BuyPartnerView) view;
		}
	}

	// 解除绑定view
	public void onDetach() {
		if (mBuyPartnerView != null) {
			mBuyPartnerView = null;
		}
	}

	/**
	 * Posts to API.BuyPartner, not to an ad endpoint; the loading text is shown before the request
	 * is queued.
	 */
	public void buyPartnerAd(String id, int pay_type, String pay_pwd) {
		if (mBuyPartnerView != null) {
			mBuyPartnerView.showLoading("正在成为合伙人...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", id);
			// pay_type is sent as its decimal text, so 2 becomes "2".
			params.put("payType", pay_type + "");
			params.put("payPwd", pay_pwd);
			ZmStringRequest request = new ZmStringRequest(API.BuyPartner, params, new VolleyDatasListener<AddOrder>(mBuyPartnerView, "成为合伙人", 3,
					AddOrder.class) {

				@Override
				public void onDatasResponse(List<AddOrder> datas) {
					// A null or empty result gives no callback, so the view hears only about the
					// first order.
					if (datas != null && datas.size() > 0) {
						mBuyPartnerView.buyPartnerSuccess(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mBuyPartnerView, "成为合伙人", "成为合伙人失败，请稍后再试！"));
			ZmVolley.request(request, mBuyPartnerView.getRequestTag());
		}
	}
}
