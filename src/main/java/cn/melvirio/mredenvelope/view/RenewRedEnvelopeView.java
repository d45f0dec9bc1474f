/*
 * Callbacks that deliver renewal rules as a plain String and report a renewal with its AddOrder.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.AddOrder;

public interface RenewRedEnvelopeView extends IBaseView {

	void setRenewRedEnvelopeRules(String data);

	void renewRedEnvelopeSuccess(AddOrder data);

}
