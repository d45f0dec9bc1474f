/*
 * Follows or unfollows a user for an attached UserFollowView, and also serves as the parent of
 * UserDetailsPresenter. onAttach stores the view only when it implements UserFollowView, and
 * onDetach clears it. addFollow does nothing while the view is null.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UserFollowView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserFollowPresenter extends BasePresenter {

	protected UserFollowView mUserFollowView;
	
	@Override
	public void onAttach(IBaseView baseView) {
		if (baseView instanceof UserFollowView) {
			mUserFollowView = (UserFollowView) baseView;
		}
	}

	@Override
	public void onDetach() {
		if (mUserFollowView != null) {
			mUserFollowView = null;
		}
	}
	
	// 关注/取消关注用户
	public void addFollow(final String userId, final boolean isFollow) {
		if (mUserFollowView != null) {
			mUserFollowView.showLoading(isFollow ? "正在添加关注..." : "正在取消关注...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId", userId);
			// isFollow is not sent: both actions call the same endpoint with only userId, and
			// isFollow just picks the loading and error text and is passed back with userId on
			// success.
			ZmStringRequest request = new ZmStringRequest(API.FollowUser, params, new VolleySuccessListener(
					mUserFollowView, "添加关注/取消关注", 3) {
				@Override
				public void onSuccessResponse(String result) {
					mUserFollowView.addFollowSuccess(userId, isFollow);
				}
			}, new VolleyErrorListener(mUserFollowView, "添加关注/取消关注", isFollow ? "添加关注失败，请稍后再试！" : "取消关注失败，请稍后再试！"));
			ZmVolley.request(request, mUserFollowView.getRequestTag());
		}
	}
}
