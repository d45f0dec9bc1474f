/*
 * Presenter that sets the album permission type on the server for an attached UpdateAlbumView and
 * reports the applied type back on success. onAttach keeps the view only if it has that type and
 * onDetach clears it. setImgAuthority does nothing while no view is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UpdateAlbumView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdateAlbumPresenter extends BasePresenter {

	private UpdateAlbumView mUpdateAlbumView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof UpdateAlbumView) {
			mUpdateAlbumView = (UpdateAlbumView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mUpdateAlbumView != null) {
			mUpdateAlbumView = null;
		}
	}

	public void setImgAuthority(final int type) {
		if (mUpdateAlbumView != null) {
			mUpdateAlbumView.showLoading("正在设置相册权限...");
			Map<String, String> params = API.getUserTokenMap();
			// type is sent as its decimal string. Because it is final, it is passed to
			// setImgAuthoritySuccess unchanged, so 1 is sent as "1" and reported back as 1.
			params.put("type", type + "");
			ZmVolley.request(new ZmStringRequest(API.SetImgAuthority, params,
					new VolleySuccessListener(mUpdateAlbumView, "设置相册权限", 3) {
						@Override
						public void onSuccessResponse(String response) {
							if (mUpdateAlbumView != null) {
								mUpdateAlbumView.setImgAuthoritySuccess(type);
							}
						}
					}, new VolleyErrorListener(mUpdateAlbumView, "设置相册权限", "设置相册权限失败，请稍后再试！")),
					mUpdateAlbumView.getRequestTag());
		}
	}
}
