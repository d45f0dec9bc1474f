/*
 * Holds one red envelope claim: claimer id, name, avatar, time, and the amount as a String.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class RedEnvelopeUserList implements Serializable {
    public String Id; //	领取红包用户ID	
    public String Name; //	领取红包用户名称	
    public String Money; //	领取红包金额	
    public String AddTime; //	领取红包时间	
    public String HeadImg; //	领取红包人头像	
}
