/*
 * Loads the user's wallet information and hands the first returned UserWallet to an attached
 * UserWalletView. onAttach keeps the view only when it implements UserWalletView, and onDetach
 * sets it to null. getMyMoneyInfo sends nothing while no view is held. The request carries only
 * the user token map and is tagged with the view's request tag.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserWallet;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.UserWalletView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserWalletPresenter extends BasePresenter {

	private UserWalletView mUserWalletView;
	
	@Override
	public void onAttach(IBaseView baseView) {
		if (baseView instanceof UserWalletView) {
			mUserWalletView = (UserWalletView) baseView;
		}
	}

	@Override
	public void onDetach() {
		if (mUserWalletView != null) {
			mUserWalletView = null;
		}
	}
	
	// 我的钱包信息
	public void getMyMoneyInfo() {
		if (mUserWalletView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(API.GetMyMoneyInfo, params, new VolleyDatasListener<UserWallet>(
					mUserWalletView, "", UserWallet.class) {
				@Override
				public void onDatasResponse(List<UserWallet> datas) {
					// A null or empty reply list is ignored; otherwise only the first element is
					// used.
					if (datas != null && datas.size() > 0) {
						mUserWalletView.setUserWallet(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mUserWalletView, ""));
			ZmVolley.request(request, mUserWalletView.getRequestTag());
		}
	}
}
