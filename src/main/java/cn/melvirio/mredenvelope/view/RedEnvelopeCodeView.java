/*
 * Callback receiving a single RedeemCodeList object for display.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.RedeemCodeList;

public interface RedEnvelopeCodeView extends IBaseView {

	void setRedEnvelopeCode(RedeemCodeList data);

}
