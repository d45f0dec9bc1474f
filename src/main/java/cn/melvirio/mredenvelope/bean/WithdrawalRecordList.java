/*
 * One withdrawal record: its time, a type label, the amount and an integer status code.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class WithdrawalRecordList implements Serializable {

	public String Id, AddTime, WithdrawTypeStr;
	public double Amount;
	public int Status;
	
}
