package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    public String Id; //	商家ID	
    public String UserId; //	用户ID	
    public String UserName; //	用户名称	
    /**
     * The category and region ids are strings here but ints in ShopList, so convert them before
     * comparing across the two.
     */
    public String OneLevelTypeId; //	一级商家行业类别	
    public String SecondLevelTypeId; //	二级商家行业类别	
    public String Name; //	申请用户昵称 默认为申请商家昵称	
    public String Phone; //	申请用户联系方式	
    public String Summary; //	商圈简介	
    public String ImgUrl; //	商圈宣传图	
    public String BannerImg; //	商户列表宣传图	
    public String BusinessLicense; //	营业执照	
    public String Address; //	商圈地址	
    public String AddTime; //	创建时间	
    public double Latitude; //	纬度	
    public double Longitude; //	经度	
    public String ProvinceId; //	省份id	
    public String CityId; //	城市id	
    public String CountyId; //	区域id	
    /**
     * RefuseReason only matters when ApplyStatus is 2, with the same codes as ShopAuditList.
     */
    public int ApplyStatus; //	申请状态(0待审核 1已通过 2已拒绝	
    public String RefuseReason; //	拒绝原因	
    public String CheckTime; //	审核时间	
    public int CheckId; //	审核人id	
    public double Money; //	账户余额	
    public String LevelTypeStr; //	商家行业字符串	
}
