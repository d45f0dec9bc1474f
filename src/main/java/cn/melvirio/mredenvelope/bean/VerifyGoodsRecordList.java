/*
 * One goods verification or order record: buyer, goods, delivery and region fields. Status, count
 * and prices are numbers, while the old price and cash coupons stay strings.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class VerifyGoodsRecordList implements Serializable {

	public String Id, AddTime, GoodsImg, GoodsName, OrderNum, Address, UserName, UserImg, Remrk, ValidateTime, GoodsCashCoupons, GoodsOldPrice, ProvinceName, CityName, DistrictName, DeliveryType, ReceivedName, ReceivedPhone;
	public int BuyStatus, Count;
	public double Money, GoodsPrice;
	public String GoodsId;
	public String UserId;
}
