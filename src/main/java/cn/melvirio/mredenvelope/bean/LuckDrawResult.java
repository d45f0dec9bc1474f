/*
 * Draw result: an id and the LuckDrawCount returned with it.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class LuckDrawResult implements Serializable {

	public String Id;
	public int LuckDrawCount;
}
