/*
 * One selectable withdrawal option: an id plus its display content.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class WithdrawalMoneyList implements Serializable {
	public String Id, DataContent;
}
