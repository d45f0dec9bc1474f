/*
 * Callback signalling a successful becomeShoper request, passing no data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface BecomeShoperView extends IBaseView {

	void becomeShoperSuccess();

}
