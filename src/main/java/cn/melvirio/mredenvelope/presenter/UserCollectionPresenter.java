/*
 * Deletes one saved collection entry on the server and tells an attached UserCollectionView when
 * it is done. onAttach keeps the view only if it implements UserCollectionView, and onDetach
 * clears it. delCollection does nothing while the view is null. The endpoint is chosen from
 * boxType, while the entry id and collecType go as form parameters on top of the user token map.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UserCollectionView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserCollectionPresenter extends BasePresenter {

	protected UserCollectionView mUserCollectionView;
	
	@Override
	public void onAttach(IBaseView baseView) {
		if (baseView instanceof UserCollectionView) {
			mUserCollectionView = (UserCollectionView) baseView;
		}
	}

	@Override
	public void onDetach() {
		if (mUserCollectionView != null) {
			mUserCollectionView = null;
		}
	}
	
	// 删除收藏
	public void delCollection(final int boxType, String collectId, final int collecType) {
		if (mUserCollectionView != null) {
			mUserCollectionView.showLoading("正在删除收藏...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", collectId);
			params.put("collecType", collecType + "");
			String url;
			// boxType 0 selects the red-envelope collection endpoint; any other value, such as 1
			// or -1, falls through to the seller endpoint.
			if (boxType == 0) {
				// 红包收藏
				url = API.RedEnvelopesCollection;
			} else {
				// 商家收藏
				url = API.SellerCollection;
			}
			ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(
					mUserCollectionView, "删除收藏", 3) {
				@Override
				public void onSuccessResponse(String result) {
					if (mUserCollectionView != null) {
						mUserCollectionView.delCollectionSuccess();
					}
				}
			}, new VolleyErrorListener(mUserCollectionView, "删除收藏", "删除收藏失败，请稍后再试！"));
			ZmVolley.request(request, mUserCollectionView.getRequestTag());
		}
	}
}
