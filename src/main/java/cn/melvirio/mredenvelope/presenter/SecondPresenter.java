/*
 * Fetches a list of banner entries for the attached SecondView and passes the parsed list straight
 * to it. Attach and detach call the pull-to-refresh parent before storing or clearing the typed
 * view. No request is sent while no SecondView is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.BannerList;
import cn.melvirio.mredenvelope.view.SecondView;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SecondPresenter extends PullToRefreshVolleyPresenter {

	protected SecondView mSecondView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof SecondView) {
			mSecondView = (SecondView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mSecondView != null) {
			mSecondView = null;
		}
	}

	/**
	 * 获取商家轮播图列表
	 */
	public void getSecondBannerList() {
		if (mSecondView != null) {
			ZmVolley.request(new ZmStringRequest(null,
					null, new VolleyDatasListener<BannerList>(mSecondView,
					"商家轮播图", BannerList.class) {

				@Override
				public void onDatasResponse(List<BannerList> datas) {
					// The list is passed on without a null or size check, so the view receives
					// whatever the listener delivers, including an empty list.
					mSecondView.setSecondBannerList(datas);
				}
			}, new VolleyErrorListener(mSecondView, "商家轮播图")),
					mSecondView.getRequestTag());
		}
	}
}
