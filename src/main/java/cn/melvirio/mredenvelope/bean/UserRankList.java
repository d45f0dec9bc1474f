/*
 * One ranking row: the user, their avatar, region names and an amount kept as text.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class UserRankList implements Serializable {

	public String Id, UserId, UserName, UserImg, ProvinceName, CityName, Money, CountyName;
}
