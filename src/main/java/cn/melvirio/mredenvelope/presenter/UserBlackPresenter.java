/*
 * Sends a request to take a user off the blacklist and reports the result to an attached
 * UserBlackView. onAttach keeps the view only when it implements UserBlackView, and onDetach drops
 * it again. removeBlack does nothing while no view is held. Its request carries the user token map
 * plus the target id and is tagged with the view's request tag.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UserBlackView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserBlackPresenter extends BasePresenter {

	/**
	 * Null until a UserBlackView is attached and again after onDetach; removeBlack checks it
	 * before building any request.
	 */
	private UserBlackView mUserBlackView;
	
	@Override
	public void onAttach(IBaseView baseView) {
		if (baseView instanceof UserBlackView) {
			mUserBlackView = (UserBlackView) baseView;
		}
	}

	@Override
	public void onDetach() {
		if (mUserBlackView != null) {
			mUserBlackView = null;
		}
	}
	
	// 从黑名单中移除用户
	public void removeBlack(final int position, String friendId) {
		if (mUserBlackView != null) {
			mUserBlackView.showLoading("正在移除黑名单...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", friendId);
			ZmStringRequest request = new ZmStringRequest(API.MoveOutBlack, params, new VolleySuccessListener(
					mUserBlackView, "移除黑名单", 3) {
				@Override
				public void onSuccessResponse(String result) {
					// Only the captured position goes back to the view, so it can drop that row;
					// the server reply is not read.
					mUserBlackView.removeBlackSuccess(position);
				}
			}, new VolleyErrorListener(mUserBlackView, "移除黑名单", "移除黑名单失败，请稍后再试！"));
			ZmVolley.request(request, mUserBlackView.getRequestTag());
		}
	}
}
