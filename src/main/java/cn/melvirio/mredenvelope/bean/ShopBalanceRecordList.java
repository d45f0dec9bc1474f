package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class ShopBalanceRecordList implements Serializable {
    /**
     * Money is a string, so parse it before summing, unlike the double balance in
     * SellerIncomeList.
     */
    public String Money; //	收益获得	
    public String ShopId; //	收益商家	
    public String UserId; //	收益用户	
    public String UserName; //	收益用户名称	用于显示图像
    public String HeadImg; //	收益用户图像	
    public String AddTime; //	创建时间	
}
