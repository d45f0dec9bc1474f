/*
 * Adds to the DictionayView callbacks one that receives the AddOrder created for a new red
 * envelope.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.mredenvelope.bean.AddOrder;

public interface AddRedEnvelopeView extends DictionayView {

	void addRedEnvelopeSuccess(AddOrder data);

}
