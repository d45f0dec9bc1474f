/*
 * Presenter for reporting an item: it fetches the list of report reasons and submits a report, and
 * sends each result to the attached AddIllegalityView. onAttach must run first with a view of that
 * type, because both request methods do nothing while the view field is null; onDetach clears it.
 * Each request starts from the user token map and goes through ZmVolley tagged with the view's
 * request tag. Its callbacks read the view field when the response arrives, not when the request
 * is made.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.IllegalityList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.AddIllegalityView;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddIllegalityPresenter extends BasePresenter {

	/**
	 * Set only by onAttach and cleared by onDetach; while it is null, no request is sent.
	 */
	private AddIllegalityView mAddIllegalityView;

	// 绑定view
	public void onAttach(IBaseView view) {
		// A view of any other type leaves the field as it was, so an earlier binding stays in
		// place.
		if (view instanceof AddIllegalityView) {
			mAddIllegalityView = (AddIllegalityView) view;
		}
	}

	// 解除绑定view
	public void onDetach() {
		if (mAddIllegalityView != null) {
			mAddIllegalityView = null;
		}
	}

	public void getIllegalityReason() {
		if (mAddIllegalityView != null) {
			Map<String, String> params = API.getUserTokenMap();
			// The token map alone is the request body; the reasons come back as a list of
			// IllegalityList, which goes to the view as it is, with no empty check.
			ZmStringRequest request = new ZmStringRequest(API.GetReportList, params, new VolleyDatasListener<IllegalityList>(
					mAddIllegalityView, "举报原因列表", IllegalityList.class) {

				@Override
				public void onDatasResponse(List<IllegalityList> datas) {
					mAddIllegalityView.setIllegalityReason(datas);
				}
			}, new VolleyErrorListener(mAddIllegalityView, "举报原因列表"));
			ZmVolley.request(request, mAddIllegalityView.getRequestTag());
		}
	}

	public void addIllegality(int type, String id, String reason) {
		if (mAddIllegalityView != null) {
			mAddIllegalityView.showLoading("正在举报...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("dataId", id);
			params.put("resonId", reason);
			// type is sent as its decimal text, so 2 becomes "2"; the reason argument goes under
			// the key resonId, spelled exactly so.
			params.put("type", type + "");
			ZmStringRequest request = new ZmStringRequest(API.SendReport, params, new VolleySuccessListener(
					mAddIllegalityView, "举报", 3) {

				@Override
				public void onSuccessResponse(String result) {
					mAddIllegalityView.addIllegalitySuccess();
				}
			}, new VolleyErrorListener(mAddIllegalityView, "举报", "举报失败，请稍后再试！") {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					mAddIllegalityView.addIllegalitySuccess();
				}
			});
			ZmVolley.request(request, mAddIllegalityView.getRequestTag());
		}
	}

}
