/*
 * Loads the invite-reward information for the current user and hands the first parsed InviteGift
 * to an attached InviteGiftView. The protected view field is set by onAttach only when the view
 * has the right type, and onDetach clears it.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.InviteGift;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.InviteGiftView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class InviteGiftPresenter extends BasePresenter {

	protected InviteGiftView mInviteGiftView;

	@Override
	public void onAttach(IBaseView iBaseView) {
		if (iBaseView instanceof InviteGiftView) {
			this.mInviteGiftView = (InviteGiftView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		if (mInviteGiftView != null) {
			mInviteGiftView = null;
		}
	}

	/**
	 * 获取邀请有礼
	 */
	public void getInviteGift() {
		// Sends only the user token map. The reply is parsed into InviteGift objects, and an empty
		// or null list leaves the view unchanged.
		Map<String, String> map = API.getUserTokenMap();
		ZmStringRequest request = new ZmStringRequest(API.GetInvitationInfo, map,
				new VolleyDatasListener<InviteGift>(mInviteGiftView, "邀请有礼", InviteGift.class) {

			@Override
			public void onDatasResponse(List<InviteGift> datas) {
				if (datas != null && datas.size() > 0) {
					mInviteGiftView.setInviteGift(datas.get(0));
				}
			}
		}, new VolleyErrorListener(mInviteGiftView, "邀请有礼"));
		ZmVolley.request(request, mInviteGiftView.getRequestTag());
	}
}
