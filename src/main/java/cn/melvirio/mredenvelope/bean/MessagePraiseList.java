package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 点赞消息
 */
public class MessagePraiseList implements Serializable {
    public String Id; //	点赞消息Id	必填
    public String UserId; //	点赞用户ID	必填
    public String DataId; //	红包帖子id	必填
    public String UserName; //	点赞用户名称	必填
    public String UserImg; //	点赞用户图像	必填
    public String AddTime; //	创建时间	必填
    /**
     * IsRead is a primitive boolean, so it reads false whenever it is not set.
     */
    public boolean IsRead; //	是否已读	必填
    public List<String> RedImgList1; //	点评用户头像	必填
}
