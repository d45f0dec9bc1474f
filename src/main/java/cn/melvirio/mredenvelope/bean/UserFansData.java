package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class UserFansData implements Serializable {
    public double NowTotalSumMoney; //	实时总收益	必填
    public double TotalSumMoney; //	总收益	必填
    /**
     * Parent and Grand each pair a count with a money total, and nothing here sums them.
     */
    public int ParentSumCount; //	印象邀请用户数量	必填
    public double ParentSumMoney; //	印象总收益	必填
    public int GrandSumCount; //	印象邀请用户数量	必填
    public double GrandSumMoney; //	印象总收益用户	必填
}
