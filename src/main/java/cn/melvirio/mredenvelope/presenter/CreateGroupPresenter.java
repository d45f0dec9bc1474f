/*
 * Sends one request to create a group chat from a string of user ids and reports success to the
 * attached CreateGroupView. createGroup does nothing unless a view of that type is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.CreateGroupView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CreateGroupPresenter extends BasePresenter {

	protected CreateGroupView mCreateGroupView;

	@Override
	public void onAttach(IBaseView view) {
		// Views of any other type are ignored and the field stays null, so createGroup does
		// nothing for them.
		if (view instanceof CreateGroupView) {
			mCreateGroupView = (CreateGroupView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mCreateGroupView != null) {
			mCreateGroupView = null;
		}
	}

	public void createGroup(String ids) {
		if (mCreateGroupView != null) {
			mCreateGroupView.showLoading("正在创建群组...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("userIds", ids);
			// The request carries the view's request tag. The success callback passes null for
			// both arguments to createGroupSuccess.
			ZmVolley.request(new ZmStringRequest(API.CreateGroupChat, params, new VolleySuccessListener(mCreateGroupView, "创建群组", 3) {
				@Override
				public void onSuccessResponse(String result) {
					mCreateGroupView.createGroupSuccess(null, null);
				}
			}, new VolleyErrorListener(mCreateGroupView, "创建群组", "创建群组失败，请稍后再试！")), mCreateGroupView.getRequestTag());
		}
	}

}
