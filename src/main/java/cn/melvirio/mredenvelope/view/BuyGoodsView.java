/*
 * Callbacks for a purchase screen. GoodsDetails and the default AddressList arrive separately, and
 * buyGoodsSuccess returns the created AddOrder together with the number of goods bought.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.bean.AddressList;
import cn.melvirio.mredenvelope.bean.GoodsDetails;

public interface BuyGoodsView extends IBaseView {

	void setGoodsDetails(GoodsDetails data);

	void setDefaultAddress(AddressList data);

	void buyGoodsSuccess(AddOrder data, int goodsNumber);
	
}
