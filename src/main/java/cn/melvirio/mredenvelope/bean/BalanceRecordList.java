/*
 * One balance record: an amount as a double, a numeric RecordType and its display text.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class BalanceRecordList implements Serializable {

	public String Id;
	public String UserId;
	public double Money;
	public int RecordType;
	public String AddTime;
	public String RecordTypeStr;
}
