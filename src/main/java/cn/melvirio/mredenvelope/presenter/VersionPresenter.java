/*
 * Asks the server for the app's version record and passes the first returned Appversion to an
 * attached VersionView. onAttach stores the view only when it implements VersionView, and onDetach
 * clears it. getVersion sends nothing while no view is held.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.Appversion;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.VersionView;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VersionPresenter extends BasePresenter {

	protected VersionView mVersionView;
	
	@Override
	public void onAttach(IBaseView baseView) {
		if (baseView instanceof VersionView) {
			mVersionView = (VersionView) baseView;
		}
	}

	@Override
	public void onDetach() {
		if (mVersionView != null) {
			mVersionView = null;
		}
	}
	
	// 版本更新
	public void getVersion() {
		if (mVersionView != null) {
			API.getUserTokenMap();
			// The request is built from the URL alone, with no parameter map passed.
			ZmStringRequest request = new ZmStringRequest(API.GetAppVersion, new VolleyDatasListener<Appversion>(
					mVersionView, "版本更新", Appversion.class) {
				@Override
				public void onDatasResponse(List<Appversion> datas) {
					if (datas != null && datas.size() > 0) {
						mVersionView.setVersion(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mVersionView, "版本更新"));
			ZmVolley.request(request, mVersionView.getRequestTag());
		}
	}
}
