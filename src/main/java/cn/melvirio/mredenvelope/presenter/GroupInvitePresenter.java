/*
 * Checks whether the current user is in a group and lets them join it, reporting both results to
 * an attached GroupInviteView. Each call sends the user token map plus the group id through
 * ZmVolley and does nothing while no view is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.view.GroupInviteView;
import cn.melvirio.mredenvelope.net.API;

import com.android.volley.VolleyError;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GroupInvitePresenter extends BasePresenter {

	/**
	 * Held between onAttach and onDetach. The listeners read it again when replies arrive.
	 */
	private GroupInviteView mGroupInviteView;

	@Override
	public void onAttach(IBaseView iBaseView) {
		if (iBaseView instanceof GroupInviteView) {
			this.mGroupInviteView = (GroupInviteView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		if (mGroupInviteView != null) {
			mGroupInviteView = null;
		}
	}

	/**
	 * 是否在群里
	 */
	public void getInGroup(String group_id) {
		if (mGroupInviteView != null) {
			Map<String, String> map = API.getUserTokenMap();
			map.put("groupId", group_id);
			ZmStringRequest request = new ZmStringRequest(API.GetGroupChatInvitationInfo, map, new VolleySuccessListener(mGroupInviteView,
					"是否在群里") {

				@Override
				public void onSuccessResponse(String response) {
				}

				@Override
				public void onResponse(String response) {
					// onResponse is overridden without calling super, so the raw reply goes
					// straight to API.filterJson and its boolean becomes the in-group flag.
					mGroupInviteView.setInGroup(API.filterJson(response));
				}
			}, new VolleyErrorListener(mGroupInviteView, "是否在群里") {

				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					// A failed request counts as not in the group, so the view still gets an
					// answer when the request fails.
					mGroupInviteView.setInGroup(false);
				}
			});
			ZmVolley.request(request, mGroupInviteView.getRequestTag());
		}
	}

	/**
	 * 加入群组
	 */
	public void addGroup(final String group_id, final String group_chat_id) {
		if (mGroupInviteView != null) {
			mGroupInviteView.showLoading("正在加入群组...");
			Map<String, String> map = API.getUserTokenMap();
			// Only group_id is sent. group_chat_id is carried through and handed back to the view
			// on success.
			map.put("groupId", group_id);
			ZmStringRequest request = new ZmStringRequest(API.JoinGroupChat, map, new VolleySuccessListener(mGroupInviteView,
					"加入群组", 3) {

				@Override
				public void onSuccessResponse(String response) {
					mGroupInviteView.addGroupSuccess(group_id, group_chat_id);
				}
			}, new VolleyErrorListener(mGroupInviteView, "加入群组", "加入群组失败，请稍后再试！"));
			ZmVolley.request(request, mGroupInviteView.getRequestTag());
		}
	}
}
