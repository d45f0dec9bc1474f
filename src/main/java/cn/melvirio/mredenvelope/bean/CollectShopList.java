package cn.melvirio.mredenvelope.bean;

import cn.melvirio.aframework.utils.AtyUtils;

import java.io.Serializable;

public class CollectShopList implements Serializable {

	public String Id;
	public String ImgUrl;
	public String Name;
	public String Address;
	public double Distance;
	
	public String formatDistance() {
		String str = this.Distance+"m";
		if (this.Distance > 1000) {
			str = AtyUtils.get2Point(this.Distance/1000)+"km";
		}
		return str;
	}
	
//	Id: 店铺Id
//	ImgUrl: 店铺图片
//	Name: 店铺名称
//	Address: 店铺地址
//	Distance: 店铺距离
}
