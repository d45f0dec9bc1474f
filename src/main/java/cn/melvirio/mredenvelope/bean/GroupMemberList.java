package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class GroupMemberList implements Serializable {

	public String Id;
	public String HeadImg;
	public String Name;
	public String IdentityType;
	
	public GroupMemberList() {
		
	}
	
	public GroupMemberList(String id) {
		this.Id = id;
	}
	
//	Id: 用户集合用户Id
//	Name: 用户集合用户名称
//	HeadImg: 用户集合用户头像
//	IdentityType: 用户集合用户身份
}
