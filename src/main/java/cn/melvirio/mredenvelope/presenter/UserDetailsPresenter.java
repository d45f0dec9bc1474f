/*
 * Loads a user's profile and sends friend requests for an attached UserDetailsView, and through
 * its UserFollowPresenter parent also handles following. onAttach and onDetach call the parent
 * first, so one view that implements both interfaces is stored in both fields and cleared from
 * both. getUserDetails compares the id with the logged-in user's id to choose between the
 * own-profile and other-profile endpoints, then shows the first returned item. addFriend shows a
 * loading message and reports success to the view.
 */
package cn.melvirio.mredenvelope.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserDetails;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UserDetailsView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserDetailsPresenter extends UserFollowPresenter {

	protected UserDetailsView mUserDetailsView;
	
	@Override
	public void onAttach(IBaseView baseView) {
		super.onAttach(baseView);
		if (baseView instanceof UserDetailsView) {
			mUserDetailsView = (UserDetailsView) baseView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mUserDetailsView != null) {
			mUserDetailsView = null;
		}
	}
	
	// 用户详情
	public void getUserDetails(String userId) {
		if (mUserDetailsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// Asks for page 1 with a page size of 1, since only the first item of the reply is
			// used.
			params.put("pageIndex", "1");
			params.put("pageSize", "1");
			String url;
			// TextUtils.equals is null-safe, so a null userId matches only when API.getUserId() is
			// also null; the own-profile branch sends no id.
			if (TextUtils.equals(userId, API.getUserId())) {
				// 我自己的资料
				url = API.GetMyPublisherInfo;
			} else {
				// 别人的资料
				params.put("id", userId);
				url = API.GetPublisherInfo;
			}
			ZmStringRequest request = new ZmStringRequest(url, params, new VolleyDatasListener<UserDetails>(
					mUserDetailsView, "用户详情", UserDetails.class) {
				@Override
				public void onDatasResponse(List<UserDetails> datas) {
					if (datas != null && datas.size() > 0 && mUserDetailsView != null) {
						mUserDetailsView.setUserDetails(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mUserDetailsView, "用户详情"));
			ZmVolley.request(request, mUserDetailsView.getRequestTag());
		}
	}
	
	// 添加好友
	public void addFriend(String userId) {
		if (mUserDetailsView != null) {
			mUserDetailsView.showLoading("正在添加好友...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", userId);
			ZmStringRequest request = new ZmStringRequest(API.AddGoodFriend, params, new VolleySuccessListener(
					mUserDetailsView, "添加好友", 3) {
				@Override
				public void onSuccessResponse(String result) {
					mUserDetailsView.addFriendSuccess();
				}
			}, new VolleyErrorListener(mUserDetailsView, "添加好友", "添加好友失败，请稍后再试！"));
			ZmVolley.request(request, mUserDetailsView.getRequestTag());
		}
	}
}
