/*
 * Holds a user's wallet balances as doubles: the general balance and the fan earnings.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class UserWallet implements Serializable {

    public double Money;//余额
	public double FansMoney;//粉丝金额

}
