/*
 * Holds a DistrictPartnerView reference between attach and detach and sends no requests itself.
 * FirstPresenter extends it and chains its attach and detach to these methods.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.view.DistrictPartnerView;

public class DistrictPartnerPresenter extends BasePresenter {

	protected DistrictPartnerView mDistrictPartnerView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof DistrictPartnerView) {
			mDistrictPartnerView = (DistrictPartnerView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mDistrictPartnerView != null) {
			mDistrictPartnerView = null;
		}
	}
	

	
	
	
}
