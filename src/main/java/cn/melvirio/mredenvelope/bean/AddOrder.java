/*
 * Order data that getPayType reads: the amount, the bill number, and the notify paths appended to
 * API.IP.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class AddOrder implements Serializable {

	public double PayAmount;
	public String BillNumber;
	public String WxpayNotify;
	public String AlipayNotify;
	public String RedeemCode;
}
