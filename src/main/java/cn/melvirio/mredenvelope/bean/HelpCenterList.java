package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class HelpCenterList implements Serializable {

	public String Id;
	public String Title;
	
//	Id: 帮助中心Id
//	Title: 标题
}
