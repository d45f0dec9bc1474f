/*
 * Reads the user's fan earnings and moves them into the wallet, reporting both results to an
 * attached UserFansView. onAttach stores the view only when it implements UserFansView, and
 * onDetach clears it. Both calls do nothing while the view is null. Each request sends just the
 * user token map, and its error listener shows the view a failure message.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserFansData;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UserFansView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserFansPresenter extends BasePresenter {

	protected UserFansView mUserFansView;
	
	@Override
	public void onAttach(IBaseView baseView) {
		if (baseView instanceof UserFansView) {
			mUserFansView = (UserFansView) baseView;
		}
	}

	@Override
	public void onDetach() {
		if (mUserFansView != null) {
			mUserFansView = null;
		}
	}
	
	// 粉丝收益
	public void getUserFansData() {
		if (mUserFansView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// Only the first parsed UserFansData is shown; a null or empty list leaves the view
			// untouched, as does a view detached before the reply.
			ZmStringRequest request = new ZmStringRequest(API.GetFansMoney, params, new VolleyDatasListener<UserFansData>(
					mUserFansView, "粉丝收益", UserFansData.class) {
				@Override
				public void onDatasResponse(List<UserFansData> datas) {
					if (datas != null && datas.size() > 0 && mUserFansView != null) {
						mUserFansView.setUserFansData(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mUserFansView, "粉丝收益"));
			ZmVolley.request(request, mUserFansView.getRequestTag());
		}
	}
	
	// 存入钱包
	public void saveMoney() {
		if (mUserFansView != null) {
			mUserFansView.showLoading("正在存入钱包...");
			Map<String, String> params = API.getUserTokenMap();
			// A loading message is shown first; the success callback checks the view again because
			// it can be detached before the reply arrives.
			ZmStringRequest request = new ZmStringRequest(API.JoinMoney, params, new VolleySuccessListener(
					mUserFansView, "存入钱包", 3) {
				@Override
				public void onSuccessResponse(String result) {
					if (mUserFansView != null) {
						mUserFansView.saveMoneySuccess();
					}
				}
			}, new VolleyErrorListener(mUserFansView, "存入钱包", "存入钱包失败，请稍后再试！"));
			ZmVolley.request(request, mUserFansView.getRequestTag());
		}
	}
}
