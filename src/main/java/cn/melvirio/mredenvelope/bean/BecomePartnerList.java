package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class BecomePartnerList implements Serializable {

	public String Id;
	public String UserId;
	public String UserName;
	public String CostMoeny;
	public String Money;
	public String ExpireTime;
	public String ProvinceId;
	public String ProvinceName;
	public String CityId;
	public String CityName;
	public String CountyId;
	public String CountyName;
	public int ApplyStatus;
	public String ApplyTime;// 申请时间
	public String ApplyStatusStr;// 申请状态文本
	public String UserImg;
	public String UserPhone;
	
//	Id: Id
//	UserId: 申请用户Id
//	UserName: 申请用户名称
//	CostMoeny: 费用
//	Money: 金额
//	ExpireTime: 到期时间
//	ProvinceId: 省Id
//	ProvinceName: 省名称
//	CityId: 市Id
//	CityName: 市名称
//	CountyId: 区县Id
//	CountyName: 区县名称
//	ApplyStatus: 申请状态
//	ApplyTime: 申请时间
//	ApplyStatusStr: 申请状态文本
}
