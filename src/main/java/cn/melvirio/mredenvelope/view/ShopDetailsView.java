/*
 * Callbacks for a shop page: loading ShopDetails, plus a collect-toggle result and a coupon claim,
 * both keyed by shopId.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.ShopDetails;

public interface ShopDetailsView extends IBaseView {

	void setShopDetails(ShopDetails data);

	void collectShopSuccess(String shopId, boolean isCollect);

	void getCouponSuccess(String shopId, int couponLingqu);

}
