package cn.melvirio.mredenvelope.bean;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.net.API;

import java.io.Serializable;

/**
 * 商家列表
 */
public class ShopList implements Serializable {
    public double Latitude; //	纬度
    public double Longitude; //	经度
    public double Distance; //	距离
    public String BannerImg; //	商家宣传列表图	
    public String Id; //	商家ID	
    /**
     * UserId, the category ids and the region ids are ints here, while ShopInfo sends them as
     * strings. Convert them before matching records across the two beans.
     */
    public int UserId; //	用户ID	
    public String UserName; //	用户名称	
    public int OneLevelTypeId; //	一级商家行业类别	
    public int SecondLevelTypeId; //	二级商家行业类别	
    public String Name; //	申请用户昵称默认为申请商家昵称	
    public String Phone; //	申请用户联系方式	
    public String Summary; //	商圈简介	
    public String ImgUrl; //	商圈宣传图	
    public String BusinessLicense; //	营业执照	
    public String Address; //	商圈地址	
    public String AddTime; //	创建时间	
    public int ProvinceId; //	省份id	
    public int CityId; //	城市id	
    public int CountyId; //	区域id	
    public int ApplyStatus; //	申请状态(0待审核 1已通过 2已拒绝	
    public String RefuseReason; //	拒绝原因	ApplyStatus=2时必填
    public String CheckTime; //	审核时间	
    public int CheckId; //	审核人id	
    public double Money; //	账户余额	

    /**
     * This uses the same switch from m to km as ShopDetails. 999 shows in m, and 1001 is divided
     * by 1000 before km is appended.
     */
    public String formatDistance() {
        String distanceStr = API.get1Point(Distance) + "m";
        if (Distance > 1000) {
            distanceStr = AtyUtils.get2Point(Distance / 1000) + "km";
        }
        return distanceStr;
    }
}
