/*
 * Partner card data; unlike most beans here, it uses lowercase snake_case field names.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class DistrictPartner implements Serializable {

	public int sex;
	public String avatar;
	public String nick_name;
	public int days;
	public String amount;
}
