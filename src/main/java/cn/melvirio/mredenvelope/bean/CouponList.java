package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class CouponList implements Serializable {

	public String Id;
	public String UserId;
	public String ShopId;
	public String Money;
	public String MinMoney;
	public String AddTime;
	public String ValidityTerm;
	public String SurplusDay;
	public String ShopName;
	public String IdentifyingCode;
	public int CouponStatus;
	public boolean IsReceive;// 是否可以领取
	public boolean isSelected;// 是否选中
	
	
//	Id: 代金券Id
//	UserId: 用户Id
//	ShopId: 商铺Id
//	Money: 金额
//	MinMoney: 最小使用金额
//	AddTime: 添加时间
//	ValidityTerm: 有效期
//	SurplusDay: 还剩下的天数
//	ShopName: 商铺名称
//	IdentifyingCode: 使用验证码
//	CouponStatus: 代金券使用状态
}
