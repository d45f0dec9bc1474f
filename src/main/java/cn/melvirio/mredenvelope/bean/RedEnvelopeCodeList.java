package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * 口令红包
 */
public class RedEnvelopeCodeList implements Serializable {
    /**
     * These entries are held in RedeemCodeList.RedeemCodeList next to the lottery time and result.
     */
    public String Id; //	口令id	必填
    public String UserId; //	用户ID	必填
    public String RedeemCode; //	口令内容	必填
    public int Status; //	抽中 0未抽中 1已抽中	必填
    public String AddTime; //	领取口令时间	必填
}
