/*
 * Pull-to-refresh presenter for a nearby-users screen. It keeps the view as a NearbyUserView when
 * it implements one, requests a banner list, and passes the parsed BannerList rows to that view.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.BannerList;
import cn.melvirio.mredenvelope.view.NearbyUserView;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NearbyUserPresenter extends PullToRefreshVolleyPresenter {

	protected NearbyUserView mNearbyUserView;

	@Override
	public void onAttach(IBaseView view) {
		// The parent handles the view first; this class then keeps its own typed reference.
		super.onAttach(view);
		if (view instanceof NearbyUserView) {
			this.mNearbyUserView = (NearbyUserView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (this.mNearbyUserView != null) {
			this.mNearbyUserView = null;
		}
	}

	public void getNearbyUserBannerList() {
		if (this.mNearbyUserView != null) {
			ZmStringRequest request = new ZmStringRequest(null, null,
					new VolleyDatasListener<BannerList>(this.mNearbyUserView, "附近的人轮播图", BannerList.class) {

						@Override
						public void onDatasResponse(List<BannerList> datas) {
							// The whole list is passed on as received, with no empty check, so the
							// view has to cope with an empty or null list.
							mNearbyUserView.setNearbyUserBannerList(datas);
						}
					}, new VolleyErrorListener(this.mNearbyUserView, "附近的人轮播图"));
			ZmVolley.request(request, this.mNearbyUserView.getRequestTag());
		}
	}
}
