package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MessageSystemList implements Serializable {
    public String Id; //	消息Id	必填
    public int EnumMessageType; //	枚举消息类型 1：付款到账提醒默认转账消息 2：手机端系统通知更新提醒 3：会员升级通知 4：系统升级通知 为0其他直接跳文案	
    public String Title; //	消息标题	必填
    /**
     * SenderId, ReceiverId and DataId are ints here, while the other message beans keep their ids
     * as strings.
     */
    public int SenderId; //	发送者id	必填
    public int ReceiverId; //	接收者id	必填
    public int DataId; //	关联id	必填
    public String Summary; //	消息摘要	必填
    public String Contents; //	消息内容	必填
    public String AddTime; //	创建时间	必填
    public boolean IsRead; //	是否已读	必填
}
