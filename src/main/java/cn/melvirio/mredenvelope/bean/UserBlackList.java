/*
 * Holds one block-list relation: who blocked whom, the blocked user's name and avatar, and when.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class UserBlackList implements Serializable {
    public String Id; //	黑名单用户关系ID	
    public String UserId; //	创建黑名单用户ID	
    public String BlackUserId; //	黑名单用户ID	
    public String BlackUserName; //	黑名单用户名称	
    public String BlackUserImg; //	黑名单用户图像	
    public String AddTime; //	创建时间	
}
