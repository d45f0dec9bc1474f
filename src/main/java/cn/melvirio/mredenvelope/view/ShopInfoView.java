/*
 * Callbacks that load ShopInfo and confirm an update, which carries no data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.ShopInfo;

public interface ShopInfoView extends IBaseView {

	void setShopInfo(ShopInfo data);

	void updateShopInfoSuccess();

}
