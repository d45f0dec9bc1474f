/*
 * Middle layer of the presenter chain. It keeps the attached view as a MessageView when it
 * implements one, fetches the unread-message summary with the user token, and hands the first
 * returned row to that view. Subclasses such as MainPresenter inherit getUnReadMessage and depend
 * on their super.onAttach call reaching this layer.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UnReadMessage;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.MessageView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MessagePresenter extends VersionPresenter {

	protected MessageView mMessageView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof MessageView) {
			this.mMessageView = (MessageView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (this.mMessageView != null) {
			this.mMessageView = null;
		}
	}

	public void getUnReadMessage() {
		// Does nothing unless a MessageView is attached, so calls after onDetach send no request.
		if (this.mMessageView != null) {
			Map<String, String> map = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(API.GetMessageInfo, map,
					new VolleyDatasListener<UnReadMessage>(this.mMessageView, "未读消息", UnReadMessage.class) {

						@Override
						public void onDatasResponse(List<UnReadMessage> datas) {
							// Empty or null results leave the view as it was.
							if (datas != null && datas.size() > 0) {
								mMessageView.setUnReadMessage(datas.get(0));
							}
						}
					}, new VolleyErrorListener(this.mMessageView, "未读消息"));
			ZmVolley.request(request, this.mMessageView.getRequestTag());
		}
	}
}
