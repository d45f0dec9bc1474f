/*
 * Fetches the AddFriendCount and AddGroupCount values for the attached NewFriendCountView and
 * hands both numbers from the first returned row to that view. Unlike the presenters in the
 * MainPresenter chain, it extends BasePresenter directly, and its attach and detach do not call
 * the parent.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.NewFriendCount;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.NewFriendCountView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NewFriendCountPresenter extends BasePresenter {

	private NewFriendCountView mNewFriendCountView;

	@Override
	public void onAttach(IBaseView view) {
		// Any other view type leaves the field null, and getNewFriendCount then sends nothing.
		if (view instanceof NewFriendCountView) {
			this.mNewFriendCountView = (NewFriendCountView) view;
		}
	}

	@Override
	public void onDetach() {
		if (this.mNewFriendCountView != null) {
			this.mNewFriendCountView = null;
		}
	}

	public void getNewFriendCount() {
		if (this.mNewFriendCountView != null) {
			Map<String, String> map = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(API.GetGoodFriendList, map,
					new VolleyDatasListener<NewFriendCount>(this.mNewFriendCountView, "新朋友数量", NewFriendCount.class) {

						@Override
						public void onDatasResponse(List<NewFriendCount> datas) {
							// Only the first row counts; an empty or null list leaves the view's
							// numbers unchanged.
							if (datas != null && datas.size() > 0) {
								NewFriendCount data = datas.get(0);
								mNewFriendCountView.setNewFriendCount(data.AddFriendCount, data.AddGroupCount);
							}
						}
					}, new VolleyErrorListener(this.mNewFriendCountView, "新朋友数量"));
			ZmVolley.request(request, this.mNewFriendCountView.getRequestTag());
		}
	}
}
