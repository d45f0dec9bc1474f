package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class UserFansList implements Serializable {
    public String Id; //	用户ID	必填
    public String Name; //	用户昵称	必填
    public String HeadImg; //	用户头像	必填
    /**
     * SumMoney is a double, unlike the string Money used in other record beans.
     */
    public double SumMoney; //	累计收益	必填
    public String AddTime; //	注册时间	必填
}
