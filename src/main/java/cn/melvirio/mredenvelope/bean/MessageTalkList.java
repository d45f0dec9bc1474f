package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 点评消息
 */
public class MessageTalkList implements Serializable {
    public String Id; //	点评消息Id	必填
    public String UserId; //	点评用户ID	必填
    public String DataId; //	红包帖子id	必填
    public String Title; //	给红包消息	必填
    public String AddTime; //	创建时间	必填
    public boolean IsRead; //	是否已读	必填
    public String UserName; //	点评用户名称	必填
    public String UserImg; //	点评用户图像	必填
    public String Contents; //	点评内容	必填
    /**
     * RedImgList1 and RedAddTime describe the red envelope that was commented on. AddTime and
     * Contents belong to the comment itself.
     */
    public List<String> RedImgList1; //	红包缩略图	必填
    public String RedAddTime; //	红包创建时间	必填
}
