/*
 * Submits text and a contact value to the single ReleaseFeedBack endpoint for a FeedBackView. A
 * "type" parameter separates the two uses: 2 for feedback and 1 for business cooperation. Each use
 * has its own loading text, error message and success callback. Both methods do nothing unless a
 * FeedBackView is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.FeedBackView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FeedBackPresenter extends BasePresenter {

	private FeedBackView mFeedBackView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof FeedBackView) {
			mFeedBackView = (FeedBackView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mFeedBackView != null) {
			mFeedBackView = null;
		}
	}
	
	/**
	 * 意见反馈
	 */
	public void addFeedBack(String content, String phone) {
		if (mFeedBackView != null) {
			mFeedBackView.showLoading("正在提交意见反馈...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("contents", content);
			// phone is sent as contactWay without any check here, so whatever value the caller
			// gives goes to the server.
			params.put("contactWay", phone);
			params.put("type", "2"); // 1 商务合作   2 意见反馈
			// Both methods share the endpoint and parameter keys, and only type and the messages
			// differ. A change to the submitted fields therefore has to be made in both.
			ZmVolley.request(new ZmStringRequest(API.ReleaseFeedBack, params, new VolleySuccessListener(mFeedBackView, "意见反馈", 3) {
				@Override
				public void onSuccessResponse(String result) {
					mFeedBackView.addFeedBackSuccess();
				}
			}, new VolleyErrorListener(mFeedBackView, "意见反馈", "提交意见反馈失败，请稍后再试！")), mFeedBackView.getRequestTag());
		}
	}
	
	/**
	 * 商务合作
	 */
	public void addBusinessCooperation(String content, String phone) {
		if (mFeedBackView != null) {
			mFeedBackView.showLoading("正在提交商务合作...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("contents", content);
			params.put("contactWay", phone);
			params.put("type", "1"); // 1 商务合作   2 意见反馈
			ZmVolley.request(new ZmStringRequest(API.ReleaseFeedBack, params, new VolleySuccessListener(mFeedBackView, "商务合作", 3) {
				@Override
				public void onSuccessResponse(String result) {
					mFeedBackView.addBusinessCooperationSuccess();
				}
			}, new VolleyErrorListener(mFeedBackView, "商务合作", "提交商务合作失败，请稍后再试！")), mFeedBackView.getRequestTag());
		}
	}

	
}
