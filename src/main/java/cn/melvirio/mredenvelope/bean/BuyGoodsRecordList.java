package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class BuyGoodsRecordList implements Serializable {

	public String Id;
	public String ShopId;
	public String ShopName;
	public String ShopImg;
	public String GoodsId;
	public String GoodsName;
	public String GoodsImg;
	public String GoodsPrice;
	public String GoodsOldPrice;
	public String Count;
	public String AddTime;
	public String RecordType;
	public String IdentifyingCode;// 提货码
	public String GoodsCashCoupons;// 代金券
	public String ValidateTime;// 验证时间
	public int BuyStatus;// 使用状态
	
//	ShopId: 商铺Id
//	ShopName: 商铺名称
//	ShopImg: 商铺logo
//	GoodsId: 商品Id
//	GoodsName: 商品名称
//	GoodsImg: 商品图片
//	GoodsPrice: 商品价格
//	GoodsOldPrice: 商品原价
//	IdentifyingCode: 提货码
//	GoodsCashCoupons: 代金券
//	ValidateTime: 验证时间
}
