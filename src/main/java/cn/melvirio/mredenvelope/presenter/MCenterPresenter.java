/*
 * Loads a banner list and a video list for MCenterView, building on PullToRefreshVolleyPresenter,
 * whose attach and detach run first. Each method builds a ZmStringRequest, lets the framework
 * listener parse the reply into a typed list, and passes that list to the view. Each does nothing
 * while no view is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.BannerList;
import cn.melvirio.mredenvelope.bean.MCenterVideoList;
import cn.melvirio.mredenvelope.view.MCenterView;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MCenterPresenter extends PullToRefreshVolleyPresenter {

	/**
	 * Set by onAttach after the parent presenter has attached, and cleared by onDetach. Both
	 * request methods check it before building a request.
	 */
	protected MCenterView mMCenterView;

	@Override
	public void onAttach(IBaseView iBaseView) {
		super.onAttach(iBaseView);
		if (iBaseView instanceof MCenterView) {
			this.mMCenterView = (MCenterView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mMCenterView != null) {
			mMCenterView = null;
		}
	}

	/**
	 * 获取M中心轮播图
	 */
	public void getMCenterBannerList() {
		if (mMCenterView != null) {
			ZmStringRequest request = new ZmStringRequest(null, null, new VolleyDatasListener<BannerList>(
					mMCenterView, "M中心轮播图", BannerList.class) {

				@Override
				public void onDatasResponse(List<BannerList> datas) {
					// The parsed list is passed on whole, without the empty check other presenters
					// apply, so handling an empty list is left to the view.
					mMCenterView.setMCenterBannerList(datas);
				}
			}, new VolleyErrorListener(mMCenterView, "M中心轮播图"));
			ZmVolley.request(request, mMCenterView.getRequestTag());
		}
	}

	/**
	 * 获取M中心视频
	 */
	public void getMCenterVideoList() {
		if (mMCenterView != null) {
			ZmStringRequest request = new ZmStringRequest(null, null, new VolleyDatasListener<MCenterVideoList>(
					mMCenterView, "M中心视频", MCenterVideoList.class) {

				@Override
				public void onDatasResponse(List<MCenterVideoList> datas) {
					// As with the banners, the full video list goes to the view unchanged.
					mMCenterView.setMCenterVideoList(datas);
				}
			}, new VolleyErrorListener(mMCenterView, "M中心视频"));
			ZmVolley.request(request, mMCenterView.getRequestTag());
		}
	}
}
