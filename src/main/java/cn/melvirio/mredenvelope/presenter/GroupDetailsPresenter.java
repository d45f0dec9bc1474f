/*
 * Sends a group's detail-screen actions to the server and reports the results to an attached
 * GroupDetailsView. Each public method first checks that a view is attached. It then builds a
 * parameter map starting from API.getUserTokenMap(), wraps it in a ZmStringRequest with framework
 * success and error listeners, and queues it with ZmVolley under the view's request tag. Replies
 * come back through the same view field, so onAttach must run before any request, and onDetach
 * turns later calls into no-ops. Write operations show a loading message first. On success they
 * pass back the ids and values they were called with rather than data parsed from the reply.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.GroupDetails;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.GroupDetailsView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GroupDetailsPresenter extends BasePresenter {

	/**
	 * Set only by onAttach and cleared by onDetach. Every request method checks it first, and the
	 * listeners read it again when the reply arrives.
	 */
	private GroupDetailsView mGroupDetailsView;

	@Override
	public void onAttach(IBaseView iBaseView) {
		// A view of any other type is ignored and the field stays as it was, so requests do
		// nothing until a GroupDetailsView is attached.
		if (iBaseView instanceof GroupDetailsView) {
			this.mGroupDetailsView = (GroupDetailsView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		if (mGroupDetailsView != null) {
			mGroupDetailsView = null;
		}
	}

	/**
	 * 获取群组详情
	 */
	public void getGroupDetails(String group_id) {
		// Fetches details without a loading message. The reply is parsed into a list of
		// GroupDetails and only the first entry is passed on, so an empty or null list leaves the
		// view untouched.
		if (mGroupDetailsView != null) {
			Map<String, String> map = API.getUserTokenMap();
			map.put("groupId", group_id);
			ZmStringRequest request = new ZmStringRequest(API.GetGroupChatInfo, map,
					new VolleyDatasListener<GroupDetails>(mGroupDetailsView, "群组详情", GroupDetails.class) {

						@Override
						public void onDatasResponse(List<GroupDetails> datas) {
							if (datas != null && datas.size() > 0) {
								mGroupDetailsView.setGroupDetails(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mGroupDetailsView, "群组详情"));
			ZmVolley.request(request, mGroupDetailsView.getRequestTag());
		}
	}

	/**
	 * 删除群成员
	 */
	public void delGroupMember(final String group_id, final int position, String useridlist) {
		// useridlist goes unchanged into the userId parameter. On success the view gets back the
		// group id and the list position it was called with, so it can match the reply to the row
		// it started from.
		if (mGroupDetailsView != null) {
			mGroupDetailsView.showLoading("正在删除群成员...");
			Map<String, String> map = API.getUserTokenMap();
			map.put("groupId", group_id);
			map.put("userId", useridlist);
			ZmStringRequest request = new ZmStringRequest(API.SignOutGroupChat, map, new VolleySuccessListener(mGroupDetailsView,
					"删除群成员", 3) {

				@Override
				public void onSuccessResponse(String response) {
					mGroupDetailsView.delGroupMemberSuccess(group_id, position);
				}
			}, new VolleyErrorListener(mGroupDetailsView, "删除群成员", "删除群成员失败，请稍后再试！"));
			ZmVolley.request(request, mGroupDetailsView.getRequestTag());
		}
	}

	/**
	 * 修改群名称
	 */
	public void updateGroupName(final String group_id, final String group_name) {
		// On success the view is told the name it asked for, not a value read from the reply, so
		// group_name is echoed back unchanged.
		if (mGroupDetailsView != null) {
			mGroupDetailsView.showLoading("正在修改群名称...");
			Map<String, String> map = API.getUserTokenMap();
			map.put("groupId", group_id);
			map.put("name", group_name);
			ZmStringRequest request = new ZmStringRequest(API.SetGroupChatName, map,
					new VolleySuccessListener(mGroupDetailsView, "修改群名称", 3) {

				@Override
				public void onSuccessResponse(String response) {
					mGroupDetailsView.updateGroupNameSuccess(group_id, group_name);
				}
			}, new VolleyErrorListener(mGroupDetailsView, "修改群名称", "修改群名称失败，请稍后再试！"));
			ZmVolley.request(request, mGroupDetailsView.getRequestTag());
		}
	}

	/**
	 * 修改群公告
	 */
	public void updateGroupNotice(final String group_id, final String group_notice) {
		if (mGroupDetailsView != null) {
			mGroupDetailsView.showLoading("正在修改群公告...");
			Map<String, String> map = API.getUserTokenMap();
			// This endpoint takes the group id under the key "id" and the text under "contents",
			// not the "groupId" key the other calls here use.
			map.put("id", group_id);
			map.put("contents", group_notice);
			ZmStringRequest request = new ZmStringRequest(API.ReleaseGroupNitice, map,
					new VolleySuccessListener(mGroupDetailsView, "修改群公告", 3) {

				@Override
				public void onSuccessResponse(String response) {
					mGroupDetailsView.updateGroupNoticeSuccess(group_id, group_notice);
				}
			}, new VolleyErrorListener(mGroupDetailsView, "修改群公告", "修改群公告失败，请稍后再试！"));
			ZmVolley.request(request, mGroupDetailsView.getRequestTag());
		}
	}

	/**
	 * 群组禁言
	 */
	public void updateGroupMute(final String group_id, final boolean isMuted) {
		if (mGroupDetailsView != null) {
			mGroupDetailsView.showLoading("正在群组禁言...");
			Map<String, String> map = API.getUserTokenMap();
			map.put("groupId", group_id);
			// Only the group id is sent. isMuted is not part of the request and only decides what
			// state is reported back.
			ZmStringRequest request = new ZmStringRequest(API.GroupChatBan, map,
					new VolleySuccessListener(mGroupDetailsView, "群组禁言", 3) {

				@Override
				public void onSuccessResponse(String response) {

				}

				@Override
				public void onResponse(String response) {
					// The view update sits here, after super.onResponse, rather than in the empty
					// onSuccessResponse, so it runs on both outcomes of API.filterJson. For
					// example, with isMuted true, an accepted reply reports true and a rejected
					// one reports false.
					super.onResponse(response);
					// A refused request hands back the old state, so the switch shows what the server kept.
					mGroupDetailsView.updateGroupMuteSuccess(group_id, API.filterJson(response) ? isMuted : !isMuted);
				}
			}, new VolleyErrorListener(mGroupDetailsView, "群组禁言", "群组禁言失败，请稍后再试！"));
			ZmVolley.request(request, mGroupDetailsView.getRequestTag());
		}
	}

	/**
	 * 退出群组
	 */
	public void exitGroup(final String group_id) {
		if (mGroupDetailsView != null) {
			mGroupDetailsView.showLoading("正在退出群组...");
			Map<String, String> map = API.getUserTokenMap();
			map.put("groupId", group_id);
			ZmStringRequest request = new ZmStringRequest(API.SignOutGroupChat, map,
					new VolleySuccessListener(mGroupDetailsView, "退出群组", 3) {

				@Override
				public void onSuccessResponse(String response) {
					// Only the group id is reported, and what leaving means for the screen is left
					// to the view.
					mGroupDetailsView.exitGroupSuccess(group_id);
				}
			}, new VolleyErrorListener(mGroupDetailsView, "退出群组", "退出群组失败，请稍后再试！"));
			ZmVolley.request(request, mGroupDetailsView.getRequestTag());
		}
	}

	/**
	 * 解散群组
	 */
	public void destoryGroup(final String group_id) {
		if (mGroupDetailsView != null) {
			mGroupDetailsView.showLoading("正在解散群组...");
			Map<String, String> map = API.getUserTokenMap();
			map.put("groupId", group_id);
			ZmStringRequest request = new ZmStringRequest(API.SignOutGroupChat, map,
					new VolleySuccessListener(mGroupDetailsView, "解散群组", 3) {

				@Override
				public void onSuccessResponse(String response) {
					// As with exitGroup, the view receives just the group id once the reply is
					// accepted.
					mGroupDetailsView.destoryGroupSuccess(group_id);
				}
			}, new VolleyErrorListener(mGroupDetailsView, "解散群组", "解散群组失败，请稍后再试！"));
			ZmVolley.request(request, mGroupDetailsView.getRequestTag());
		}
	}
}
