package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class NewFriendList implements Serializable {
    public String Id; //	好友申请ID	
    public String UserId; //	申请用户ID	
    public String UserName; //	申请用户名称	
    public String UserImg; //	申请用户图像	
    public String ReceivedId; //	接收用户ID	
    public String ApplyTime; //	申请时间	
    /**
     * ApplyType and ApplyStatus both use 1 with unrelated meanings, so check the right field
     * before branching.
     */
    public int ApplyType; //	申请方式 1接收到别人申请 2发起者申请	
    public int ApplyStatus; //	申请状态 0未接受拒绝 1申请中 2同意接受	
    public String DataId;
    public String UserPhone;
}
