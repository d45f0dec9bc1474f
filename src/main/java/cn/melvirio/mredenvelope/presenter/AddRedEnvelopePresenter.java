/*
 * Presenter that publishes a red envelope: it packs the envelope's text, image, location, money,
 * count, audience filters, send time and payment choice into one ReleaseRedEnvelopes request. It
 * reports the first returned order to the AddRedEnvelopeView. It builds on DictionayPresenter and
 * calls that class's onAttach and onDetach first, so the parent binds and unbinds the same view.
 * addRedEnvelope does nothing until a matching view is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.AddRedEnvelopeView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddRedEnvelopePresenter extends DictionayPresenter {

	protected AddRedEnvelopeView mAddRedEnvelopeView;

	// 绑定view
	public void onAttach(IBaseView view) {
		// The parent gets the view before this class narrows it to AddRedEnvelopeView.
		super.onAttach(view);
		if (view instanceof AddRedEnvelopeView) {
			mAddRedEnvelopeView = (AddRedEnvelopeView) view;
		}
	}

	// 解除绑定view
	public void onDetach() {
		super.onDetach();
		if (mAddRedEnvelopeView != null) {
			mAddRedEnvelopeView = null;
		}
	}

	/**
	 * Numbers are sent as Java's default text, so single_money 5.0 goes as "5.0" and rangeVale 2
	 * as "2". Strings pass through unchanged, with img_base64 sent under imgList and address never
	 * sent.
	 */
	public void addRedEnvelope(String new_title, String redirect_url, String title, String img_base64, int rangeVale, String address, double latitude,
			double longitude, double single_money, long number, String send_time, String selected_users, String selected_ages,
			String selected_sexs, String selected_hobbys, int pay_type, String pay_pwd) {
		if (mAddRedEnvelopeView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("newTitle", new_title);
			params.put("urlAddress", redirect_url);
			params.put("title", title);
			params.put("latitude", latitude + "");
			params.put("longitude", longitude + "");
			params.put("radiusType", rangeVale + "");
			params.put("money", single_money + "");
			params.put("count", number + "");
			params.put("paytype", pay_type + "");
			params.put("imgList", img_base64);
			params.put("visibleUser", selected_users);
			params.put("screenAge", selected_ages);
			params.put("screenHobby", selected_hobbys);
			params.put("screenSex", selected_sexs);
			params.put("releaseTime", send_time);
			params.put("payPwd", pay_pwd);
			ZmStringRequest request = new ZmStringRequest(API.ReleaseRedEnvelopes, params, new VolleyDatasListener<AddOrder>(mAddRedEnvelopeView,
					"发红包", 3, AddOrder.class) {

				@Override
				public void onDatasResponse(List<AddOrder> datas) {
					// A null or empty list produces no view callback; when there are several
					// orders, only the first is used.
					if (datas != null && datas.size() > 0) {
						mAddRedEnvelopeView.addRedEnvelopeSuccess(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mAddRedEnvelopeView, "发红包", "发红包失败，请稍后再试！"));
			ZmVolley.request(request, mAddRedEnvelopeView.getRequestTag());
		}
	}
}
