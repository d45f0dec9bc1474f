package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class LuckyDrawPrize implements Serializable {

	public String Id;
	public String Name;
	public String ImgUrl;
	public int PrizeType;
	public double Ratio;
	public String DataInfo;
	public String AddTime;
	
	public LuckyDrawPrize() {
		
	}
	
	public LuckyDrawPrize(String id,String image,String name) {
		this.Id = id;
		this.ImgUrl = image;
		this.Name = name;
	}
	
//	Id: 抽奖奖品Id
//	Name: 抽奖奖品名称
//	ImgUrl: 奖品图片
//	PrizeType: 奖品类型
//	Ratio: 奖品概率
//	DataInfo: 奖品数据
//	AddTime: 添加时间
}
