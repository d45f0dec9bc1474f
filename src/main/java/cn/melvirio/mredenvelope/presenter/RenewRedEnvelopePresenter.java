/*
 * Submits a red-envelope renewal order and fetches the renewal rules text, passing results to an
 * attached RenewRedEnvelopeView. The view is kept only if it implements that interface and is
 * cleared on detach. Both request methods do nothing while it is null. VolleyDatasListener parses
 * each response into a list, and only the first element is passed on, so a null or empty list
 * produces no view call.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.RenewRedEnvelopeView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RenewRedEnvelopePresenter extends BasePresenter {

	protected RenewRedEnvelopeView mRenewRedEnvelopeView;

	@Override
	public void onAttach(IBaseView view) {
		// No superclass attach is called here; only the typed field is set.
		if (view instanceof RenewRedEnvelopeView) {
			mRenewRedEnvelopeView = (RenewRedEnvelopeView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mRenewRedEnvelopeView != null) {
			mRenewRedEnvelopeView = null;
		}
	}

	/**
	 * 用户红包续费
	 * 
	 * @param id
	 *            红包Id
	 * @param scope
	 *            红包范围
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param money
	 *            红包金额
	 * @param count
	 *            红包个数
	 * @param paytype
	 *            支付类型
	 * @param payPwd
	 *            余额支付密码
	 */
	public void renewRedEnvelope(String id, int scope, String address,
			double latitude, double longitude, double money, long count,
			int paytype, String payPwd) {
		if (mRenewRedEnvelopeView != null) {
			mRenewRedEnvelopeView.showLoading("正在续费...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("parentId", id);
			// Numbers are sent in their Java string form, e.g. latitude 30.5 becomes "30.5" and
			// count 10 becomes "10".
			params.put("latitude", latitude + "");
			params.put("longitude", longitude + "");
			// The scope argument goes out under the key radiusType.
			params.put("radiusType", scope + "");
			params.put("money", money + "");
			params.put("count", count + "");
			params.put("paytype", paytype + "");
			// The balance payment password is sent as given; the address argument is not added to
			// the map.
			params.put("payPwd", payPwd);
			ZmVolley.request(new ZmStringRequest(API.RenewRedEnvelopes, params,
					new VolleyDatasListener<AddOrder>(mRenewRedEnvelopeView,
							"红包续费", 3, AddOrder.class) {

						@Override
						public void onDatasResponse(List<AddOrder> datas) {
							// Only the first AddOrder reaches the view; a null or empty list
							// triggers no success call.
							if (datas != null && datas.size() > 0) {
								mRenewRedEnvelopeView
										.renewRedEnvelopeSuccess(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mRenewRedEnvelopeView, "红包续费",
							"续费失败，请稍后再试！")), mRenewRedEnvelopeView
					.getRequestTag());
		}
	}

	/**
	 * 获取红包续费规则
	 */
	public void getRenewRedEnvelopeRules() {
		if (mRenewRedEnvelopeView != null) {
			// The rules fetch shows no loading message, and its error listener gets no custom
			// failure text.
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest(API.GetRenewExplain, params,
					new VolleyDatasListener<String>(mRenewRedEnvelopeView,
							"红包续费规则", String.class) {

						@Override
						public void onDatasResponse(List<String> datas) {
							if (datas != null && datas.size() > 0) {
								mRenewRedEnvelopeView
										.setRenewRedEnvelopeRules(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mRenewRedEnvelopeView, "红包续费规则")),
					mRenewRedEnvelopeView.getRequestTag());
		}
	}
}
