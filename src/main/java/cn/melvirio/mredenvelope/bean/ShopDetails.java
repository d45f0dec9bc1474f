/*
 * Holds a shop's detail page data, including banners, coupons, goods, the user's money, and a
 * distance in meters that formatDistance renders.
 */
package cn.melvirio.mredenvelope.bean;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.net.API;

import java.io.Serializable;
import java.util.List;

public class ShopDetails implements Serializable {
    public boolean IsCollection; //	是否收藏	
    public List<String> BannerList; //	宣传列表图像	
    public String Name; //	商户名称	
    public String CategoryName; //	商家分类显示	
    public String Summary; //	商户简介	
    public String Address; //	商户地址	
    public String UserName; //	商户联系人	
    public String Phone; //	商户电话	
    public double Distance; //	距离	
    public List<CouponList> CashCoupon; //	代金券列表	
    public double UserMoney;
    public List<GoodsList> GoodsList; //	商品列表	

    /**
     * get1Point runs on every call, and only values over 1000 are replaced, so 2300 shows as
     * get2Point(2.3) plus "km".
     */
    public String formatDistance() {
        String distanceStr = API.get1Point(Distance) + "m";
        if (Distance > 1000) {
            distanceStr = AtyUtils.get2Point(Distance / 1000) + "km";
        }
        return distanceStr;
    }
}
