/*
 * Counts unread system, comment and like messages.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class UnReadMessage implements Serializable {
    public int SysCount; // 未读系统消息
    public int CommCount; // 未读点评消息
    public int GoodCount; // 未读点赞消息
}
