/*
 * Fetches a list page with a string request. The attached view supplies the URL, the parameters
 * and the request tag, and it gets back the raw body or a failure call. When no IPullToRefreshView
 * is attached, requestList does nothing.
 */
package cn.melvirio.aframework.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.view.IPullToRefreshView;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 用Volley请求分页列表：地址和参数由页面提供，原始结果交还页面过滤
 */
public class PullToRefreshVolleyPresenter extends PullToRefreshPresenter {

	private IPullToRefreshView mPullToRefreshView;

	@Override
	public void onAttach(IBaseView view) {
		// Other view types are ignored and leave the field null.
		if (view instanceof IPullToRefreshView) {
			mPullToRefreshView = (IPullToRefreshView) view;
		}
	}

	@Override
	public void onDetach() {
		mPullToRefreshView = null;
	}

	@Override
	public void requestList() {
		if (mPullToRefreshView != null) {
			final String url = mPullToRefreshView.setUrl();
			ZmStringRequest request = new ZmStringRequest(url, mPullToRefreshView.setParams(), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i(url, response);
					// The reply can arrive after onDetach, so the view is checked again before
					// use.
					if (mPullToRefreshView != null) {
						mPullToRefreshView.requestSuccess(response);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i(url, String.valueOf(error));
					if (mPullToRefreshView != null) {
						mPullToRefreshView.requestFailed();
					}
				}
			});
			// Uses the view's tag, so that page's pending requests can be cancelled by it.
			ZmVolley.request(request, mPullToRefreshView.getRequestTag());
		}
	}
}
