/*
 * Loads the personal-centre summary counts for an attached UserInfoCountView, and through
 * UserInfoPresenter can also load the user profile. Attach and detach run the parent first, so a
 * view that implements both interfaces fills and clears both fields.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserInfoCount;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UserInfoCountView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInfoCountPresenter extends UserInfoPresenter {

	protected UserInfoCountView mUserInfoCountView;
	
	@Override
	public void onAttach(IBaseView baseView) {
		super.onAttach(baseView);
		if (baseView instanceof UserInfoCountView) {
			mUserInfoCountView = (UserInfoCountView) baseView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mUserInfoCountView != null) {
			mUserInfoCountView = null;
		}
	}
	
	// 用户个人中心首页
	public void getUserInfoCount() {
		if (mUserInfoCountView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(API.GetMyInfo, params, new VolleyDatasListener<UserInfoCount>(
					mUserInfoCountView, "用户个人中心首页", UserInfoCount.class) {
				@Override
				public void onDatasResponse(List<UserInfoCount> datas) {
					// Shows only the first parsed item and skips a null or empty list or a
					// detached view.
					if (datas != null && datas.size() > 0 && mUserInfoCountView != null) {
						mUserInfoCountView.setUserInfoCount(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mUserInfoCountView, "用户个人中心首页"));
			// The tag comes from mUserInfoView, the field set by the parent's onAttach, so it is
			// non-null here only when the attached view is also a UserInfoView.
			ZmVolley.request(request, mUserInfoView.getRequestTag());
		}
	}
}
