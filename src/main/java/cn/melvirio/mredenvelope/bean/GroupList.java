package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class GroupList implements Serializable {

	public String ID;
	public String HeadImg;
	public String Name;
	public String CircularLetterId;

//	ID: 群组Id
//	HeadImg: 头像
//	Name: 名称
//	CircularLetterId: 赋值给极光Id
}
