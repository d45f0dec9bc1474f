/*
 * Pull-to-refresh view callbacks reporting a default-address change or a deletion, each passing
 * the AddressList entry affected.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.mredenvelope.bean.AddressList;

public interface EditAddressView extends IPullToRefreshView {

	void setDefaultAddressSuccess(AddressList data);

	void delAddressSuccess(AddressList data);

}
