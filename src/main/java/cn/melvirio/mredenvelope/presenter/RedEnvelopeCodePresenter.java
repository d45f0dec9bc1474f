/*
 * Fetches a single redeem-code entry for the attached RedEnvelopeCodeView and passes it to the
 * view. The request asks for page 1 with a page size of 1, and the callback takes the first row of
 * whatever list comes back.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.RedeemCodeList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.RedEnvelopeCodeView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RedEnvelopeCodePresenter extends BasePresenter {

	private RedEnvelopeCodeView mRedEnvelopeCodeView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof RedEnvelopeCodeView) {
			this.mRedEnvelopeCodeView = (RedEnvelopeCodeView) view;
		}
	}

	@Override
	public void onDetach() {
		if (this.mRedEnvelopeCodeView != null) {
			this.mRedEnvelopeCodeView = null;
		}
	}

	public void getRedEnvelopeCode() {
		if (this.mRedEnvelopeCodeView != null) {
			Map<String, String> map = API.getUserTokenMap();
			// pageIndex 1 and pageSize 1 together ask for just the first entry, which is all
			// setRedEnvelopeCode takes.
			map.put("pageIndex", "1");
			map.put("pageSize", "1");
			ZmStringRequest request = new ZmStringRequest(API.GetRedeemCodeList, map,
					new VolleyDatasListener<RedeemCodeList>(this.mRedEnvelopeCodeView, "今日开奖结果",
							RedeemCodeList.class) {

						@Override
						public void onDatasResponse(List<RedeemCodeList> datas) {
							if (datas != null && datas.size() > 0) {
								// The view can be detached while the request is in flight, since
								// onDetach clears the field; this check stops the result from
								// reaching a null reference.
								if (mRedEnvelopeCodeView != null) {
									mRedEnvelopeCodeView.setRedEnvelopeCode(datas.get(0));
								}
							}
						}
					}, new VolleyErrorListener(this.mRedEnvelopeCodeView, "今日开奖结果"));
			ZmVolley.request(request, this.mRedEnvelopeCodeView.getRequestTag());
		}
	}
}
