/*
 * Presenter that adds images to and deletes images from the user's album for an attached
 * UserAlbumView. onAttach stores the view only if it has that type, onDetach clears it, and both
 * methods skip the request while no view is attached. Each success callback checks the field again
 * before notifying the view, since the view may have detached in the meantime.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UserAlbumView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserAlbumPresenter extends BasePresenter {

	protected UserAlbumView mUserAlbumView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof UserAlbumView) {
			mUserAlbumView = (UserAlbumView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mUserAlbumView != null) {
			mUserAlbumView = null;
		}
	}

	/** 添加相册 */
	public void addUserAlbum(String base64) {
		if (mUserAlbumView != null) {
			// Unlike delUserAlbum, adding shows no loading message before the request. The
			// caller's base64 string is sent as it is under myImgList.
			Map<String, String> params = API.getUserTokenMap();
			params.put("myImgList", base64);
			ZmVolley.request(new ZmStringRequest(API.AddMyImg, params,
					new VolleySuccessListener(mUserAlbumView, "添加相册", 3) {
						@Override
						public void onSuccessResponse(String response) {
							if (mUserAlbumView != null) {
								mUserAlbumView.addUserAlbumSuccess();
							}
						}
					}, new VolleyErrorListener(mUserAlbumView, "添加相册", "添加相册失败，请稍后再试！")),
					mUserAlbumView.getRequestTag());
		}
	}

	/** 删除相册 */
	public void delUserAlbum(String ids) {
		if (mUserAlbumView != null) {
			mUserAlbumView.showLoading("正在删除相册...");
			Map<String, String> params = API.getUserTokenMap();
			// ids is passed unchanged to the DeleteAllMyImg endpoint, so its format is whatever
			// the caller builds.
			params.put("ids", ids);
			ZmVolley.request(new ZmStringRequest(API.DeleteAllMyImg, params,
					new VolleySuccessListener(mUserAlbumView, "删除相册", 3) {
						@Override
						public void onSuccessResponse(String response) {
							if (mUserAlbumView != null) {
								mUserAlbumView.delUserAlbumSuccess();
							}
						}
					}, new VolleyErrorListener(mUserAlbumView, "删除相册", "删除相册失败，请稍后再试！")),
					mUserAlbumView.getRequestTag());
		}
	}
}
