/*
 * Sets a default address or deletes one for an EditAddressView, each through a single request
 * carrying the address Id. On success it passes the same AddressList item back so the view can
 * update its list. It extends PullToRefreshVolleyPresenter and chains attach and detach to it.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.AddressList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.EditAddressView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class EditAddressPresenter extends PullToRefreshVolleyPresenter {

	private EditAddressView mEditAddressView;

	@Override
	public void onAttach(IBaseView view) {
		// Calling super first lets the parent register the view too.
		super.onAttach(view);
		if (view instanceof EditAddressView) {
			mEditAddressView = (EditAddressView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mEditAddressView != null) {
			mEditAddressView = null;
		}
	}
	
	/**
	 * 设置默认地址
	 */
	public void setDefaultAddress(final AddressList item) {
		if (mEditAddressView != null) {
			mEditAddressView.showLoading("正在设置默认地址...");
			Map<String, String> params = API.getUserTokenMap();
			// item must be non-null here, because its Id is read and sent under the key "ID".
			params.put("ID", item.Id);
			// item is final so the success callback can hand the very same object back to the
			// view.
			ZmVolley.request(new ZmStringRequest(API.UpdateDefaultAddress, params, new VolleySuccessListener(mEditAddressView, "设置默认地址", 3) {
				@Override
				public void onSuccessResponse(String result) {
					// The view may be detached while the request is in flight. This check keeps a
					// late response from calling a cleared field.
					if (mEditAddressView != null) {
						mEditAddressView.setDefaultAddressSuccess(item);
					}
				}
			}, new VolleyErrorListener(mEditAddressView, "设置默认地址", "设置默认地址失败，请稍后再试！")), mEditAddressView.getRequestTag());
		}
	}

	/**
	 * 删除地址
	 */
	public void delAddress(final AddressList item) {
		if (mEditAddressView != null) {
			mEditAddressView.showLoading("正在删除地址...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("ID", item.Id);
			ZmVolley.request(new ZmStringRequest(API.DeleteAddressInfo, params, new VolleySuccessListener(mEditAddressView, "删除地址", 3) {
				@Override
				public void onSuccessResponse(String result) {
					if (mEditAddressView != null) {
						// Same detach check as in setDefaultAddress.
						mEditAddressView.delAddressSuccess(item);
					}
				}
			}, new VolleyErrorListener(mEditAddressView, "删除地址", "删除地址失败，请稍后再试！")), mEditAddressView.getRequestTag());
		}
	}
}
