package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class AddressList implements Serializable {

	public String Id;
	public String UserId;
	public String Name;
	public String Address;
	public String Phone;
	public String ProvinceName;
	public String CityName;
	public String DistrictName;
	public String Latitude;
	public String Longitude;
	public boolean IsDefault;
	public String AddTime;
	public int type;
	
//	Id: 地址Id
//	UserId: 用户Id
//	Name: 收货人姓名
//	Address: 收货人地址
//	Phone: 收货人手机号码
//	ProvinceName: 省名称
//	CityName: 市名称
//	DistrictName: 地区名称
//	Latitude: 纬度
//	Longitude: 经度
//	IsDefault: 是否默认
//	AddTime: 添加时间
}
