package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class UserFollowList implements Serializable {
    public String Id; //	用户关注关系ID	
    public String UserId; //	关注用户ID	
    public String FollowUserId; //	被关注用户ID	
    public String UserName; //	关注用户名称	
    public String HeadImg; //	关注用户图像	
    /**
     * type decides which list the entry belongs to, and IsMutualFollow can be true in either list.
     */
    public int type; //	0关注 1粉丝	
    public boolean IsMutualFollow; //	是否互相关注	
}
