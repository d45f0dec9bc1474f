/*
 * Presenter for the daily sign-in screen that loads today's sign-in data, signs in, and signs in
 * for a missed date, passing results to an attached TodaySignInView. All three calls are skipped
 * when no view is attached. Each sends the user token map and tags the request with the view's
 * request tag.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.TodaySignIn;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.TodaySignInView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class TodaySignInPresenter extends BasePresenter {

	private TodaySignInView mTodaySignInView;
	
	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof TodaySignInView) {
			mTodaySignInView = (TodaySignInView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mTodaySignInView != null) {
			mTodaySignInView = null;
		}
	}

	public void getTodaySignIn() {
		if (mTodaySignInView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest(API.GetSignInList, params,
					new VolleyDatasListener<TodaySignIn>(mTodaySignInView, "签到数据", TodaySignIn.class) {
						@Override
						public void onDatasResponse(List<TodaySignIn> datas) {
							// Only the first parsed record is shown, and an empty or null list
							// leaves the view unchanged.
							if (datas != null && datas.size() > 0) {
								mTodaySignInView.setTodaySignIn(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mTodaySignInView, "签到数据")),
					mTodaySignInView.getRequestTag());
		}
	}

	public void signIn() {
		if (mTodaySignInView != null) {
			mTodaySignInView.showLoading("正在签到...");
			Map<String, String> params = API.getUserTokenMap();
			// signIn and signInBu call the same AddSignIn endpoint and differ only in the time
			// parameter. Here it is the fixed value "0001-01-01", and in signInBu it is the date
			// string supplied by the caller.
			params.put("time", "0001-01-01");
			ZmVolley.request(new ZmStringRequest(API.AddSignIn, params,
					new VolleySuccessListener(mTodaySignInView, "签到", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mTodaySignInView.signInSuccess();
						}
					}, new VolleyErrorListener(mTodaySignInView, "签到", "签到失败，请稍后再试！")),
					mTodaySignInView.getRequestTag());
		}
	}

	/**
	 * dateFormat is final so the success callback can pass the same string back through
	 * signInBuSuccess, which tells the view which date was filled in.
	 */
	public void signInBu(final String dateFormat) {
		if (mTodaySignInView != null) {
			mTodaySignInView.showLoading("正在补签...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("time", dateFormat);
			ZmVolley.request(new ZmStringRequest(API.AddSignIn, params,
					new VolleySuccessListener(mTodaySignInView, "补签", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mTodaySignInView.signInBuSuccess(dateFormat);
						}
					}, new VolleyErrorListener(mTodaySignInView, "补签", "补签失败，请稍后再试！")),
					mTodaySignInView.getRequestTag());
		}
	}
}
