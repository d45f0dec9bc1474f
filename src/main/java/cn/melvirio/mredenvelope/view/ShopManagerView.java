/*
 * Extends ShopInfoView with a code-verification result carrying an int couponLiushui.
 */
package cn.melvirio.mredenvelope.view;

public interface ShopManagerView extends ShopInfoView {

	void verifyCodeSuccess(int couponLiushui);

}
