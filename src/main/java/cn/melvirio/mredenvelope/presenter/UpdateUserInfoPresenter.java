/*
 * Presenter that submits edited profile fields for an attached UpdateUserInfoView. It extends
 * DictionayPresenter and calls the parent's onAttach and onDetach before storing or clearing its
 * own view, so the inherited behaviour keeps working on the same screen.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UpdateUserInfoView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdateUserInfoPresenter extends DictionayPresenter {

	protected UpdateUserInfoView mUpdateUserInfoView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof UpdateUserInfoView) {
			mUpdateUserInfoView = (UpdateUserInfoView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mUpdateUserInfoView != null) {
			mUpdateUserInfoView = null;
		}
	}

	/** 修改个人信息 */
	public void updateUserInfo(String avatar, String nick_name, String autograph, String sex_id, String birthday, String hobby_id) {
		if (mUpdateUserInfoView != null) {
			mUpdateUserInfoView.showLoading("正在修改个人信息...");
			Map<String, String> params = API.getUserTokenMap();
			// The avatar string is converted with API.base64ToArray before being sent as headImg.
			// The other arguments go out as given, with sex_id under the sex key and hobby_id
			// under hobbyIds.
			params.put("headImg", API.base64ToArray(avatar));
			params.put("name", nick_name);
			params.put("autograph", autograph);
			params.put("sex", sex_id);
			params.put("birthday", birthday);
			params.put("hobbyIds", hobby_id);
			// On success only updateUserInfoSuccess is called, with no data, and the response body
			// is not read.
			ZmVolley.request(new ZmStringRequest(API.UpdateUserInfo, params,
					new VolleySuccessListener(mUpdateUserInfoView, "修改个人信息", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mUpdateUserInfoView.updateUserInfoSuccess();
						}
					}, new VolleyErrorListener(mUpdateUserInfoView, "修改个人信息", "修改个人信息失败，请稍后再试！")),
					mUpdateUserInfoView.getRequestTag());
		}
	}

}
