package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class GoodsList implements Serializable {

	public String Id;
	public String ImgUrl;
	public String Name;
	public String SellerId;
	public String NowPrice;
	public String OldPrice;
	public String CashCoupons;
	public String AddTime;
	public boolean isDeliverGoods;//是否可以送货上门
	public boolean isSelected;
	
//	Id: 商品Id
//	ImgUrl: 店铺图片
//	Name: 商品名称	
//	SellerId: 卖家Id
//	NowPrice: 商品现价
//	OldPrice: 商品原价
//	CashCoupons: 代金券
//	AddTime: 添加时间
}
