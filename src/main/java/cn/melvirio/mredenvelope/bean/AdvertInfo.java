/*
 * Serializable record holding a user's avatar, name, sex, income text, PartnerAdList adverts, a
 * partner flag and a day count.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class AdvertInfo implements Serializable {

	public String HeadImg;
	public String UserName;
	public int Sex;
	public String MoneyIncome;
	public List<PartnerAdList> AdverList;
	public boolean IsHavePartner;
	public int Days;
}
