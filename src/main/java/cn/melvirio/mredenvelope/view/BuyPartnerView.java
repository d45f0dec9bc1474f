/*
 * Callback receiving the AddOrder produced by a successful partner purchase.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.AddOrder;

public interface BuyPartnerView extends IBaseView {

	void buyPartnerSuccess(AddOrder data);

}
