/*
 * Callbacks signalling that an address add or edit finished, with no data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface AddAddressView extends IBaseView {

	void addAddressSuccess();

	void editAddressSuccess();
	
}
