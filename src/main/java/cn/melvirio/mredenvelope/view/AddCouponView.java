/*
 * Callback signalling that adding a coupon finished, with no result data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface AddCouponView extends IBaseView {

	void addCouponSuccess();

}
