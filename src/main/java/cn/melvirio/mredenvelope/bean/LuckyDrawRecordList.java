package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class LuckyDrawRecordList implements Serializable {

	public String Id;
	public String UserId;
	public boolean IsAwardPrize;
	public String DataContent;
	public String AddTime;
	
//	Id: 抽奖记录Id
//	UserId: 用户Id
//	IsAwardPrize: 是否中奖
//	DataContent: 数据内容
//	AddTime: 添加时间
}
