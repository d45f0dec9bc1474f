/*
 * Callbacks that deliver BuyAdvertisingInfo and report either a purchase or a booking, each with
 * its resulting AddOrder.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.bean.BuyAdvertisingInfo;

public interface BuyPartnerAdView extends IBaseView {

	void setBuyAdvertisingInfo(BuyAdvertisingInfo data);

	void buyPartnerAdSuccess(AddOrder data);

	void bespeakPartnerAdSuccess(AddOrder data);

}
