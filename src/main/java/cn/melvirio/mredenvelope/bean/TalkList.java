/*
 * Holds one comment on a red envelope post: author id, avatar, name, text and time.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * TalkList 红包帖子点评类
 */
public class TalkList implements Serializable {
    public String Id;
    public String UserId;
    public String UserImg;
    public String UserName;
    public String Contents;
    public String AddTime;
}
