/*
 * Fetches the friend list for a FriendListView using only the user token parameters. The response
 * is parsed as NewFriendCount records, and the UserList of the first record is passed to the view.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.NewFriendCount;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.FriendListView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FriendListPresenter extends BasePresenter {

	private FriendListView mFriendListView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof FriendListView) {
			mFriendListView = (FriendListView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mFriendListView != null) {
			mFriendListView = null;
		}
	}

	/**
	 * 获取好友列表
	 */
	public void getFriendList() {
		if (mFriendListView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest(API.GetGoodFriendList, params, new VolleyDatasListener<NewFriendCount>(mFriendListView, "好友列表",
					NewFriendCount.class) {
						@Override
						public void onDatasResponse(List<NewFriendCount> datas) {
							// When the result is null or empty nothing reaches the view, so it
							// keeps whatever list it already shows.
							if (datas != null && datas.size() > 0) {
								NewFriendCount count = datas.get(0);
								// count.UserList is forwarded unchecked, so if it is null, null
								// reaches setFriendList.
								mFriendListView.setFriendList(count.UserList);
							}
						}
					}, new VolleyErrorListener(mFriendListView, "好友列表")), mFriendListView.getRequestTag());
		}
	}

}
