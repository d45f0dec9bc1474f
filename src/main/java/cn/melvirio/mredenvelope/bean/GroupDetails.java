package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class GroupDetails implements Serializable {

	public String Id;
	public String HeadImg;
	public String Name;
	public int ChatCount;
	public String My_Team_NickName;
	public String GroupNoticeContents;
	public String CircularLetterId;
	public String IdentityType;
	public List<GroupMemberList> UserList;
	public boolean IsBan;
	
//	Id: 群组Id
//	HeadImg: 群组头像
//	Name: 群组名称
//	ChatCount: 群组人员总数
//	My_Team_NickName: 我在群昵称
//	GroupNoticeContents: 群公告
//	CircularLetterId: 赋值给极光Id
//	IdentityType: 身份
//	UserList: 用户集合
//	IsBan: 是否开启禁言
}
