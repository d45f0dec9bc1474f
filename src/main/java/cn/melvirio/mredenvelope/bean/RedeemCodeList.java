package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 口令红包
 */
public class RedeemCodeList implements Serializable {
    /**
     * This field has the same name as its class, so reach it through an instance.
     */
    public List<RedEnvelopeCodeList> RedeemCodeList; //	可领取口令列表	必填
    public String LotteryTime; //	开奖时间	必填
    public boolean IsLottery; //	是否已开奖	必填
    public String LotteryResult; //	开奖口令	必填
}
