/*
 * Holds a double Price and an int MaxBuyDays limit.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class BuyAdvertisingInfo implements Serializable {

	public double Price;
	public int MaxBuyDays;
}
