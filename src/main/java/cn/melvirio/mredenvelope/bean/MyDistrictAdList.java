package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * 我的封地广告类
 */
public class MyDistrictAdList implements Serializable {
    public String Id;    //城区广告id    必填
    public String ProvinceId;    //产品城区广告省份Id    必填
    public String ProvinceName;    //产品城区广告省份    必填
    public String CityId;    //产品城区广告城市Id    必填
    public String CityName;    //产品城区广告地市    必填
    public String CountyId;    //产品城区广告城区ID    必填
    public String CountyName;    //产品城区广告城区    必填
    /**
     * AdvertiType, Days and Price are strings. Compare the type against "1", "2" or "3", and parse
     * Days and Price before any arithmetic.
     */
    public String AdvertiType;    //产品城区广告类型：1 巡游缩略红包广告 2巡游红包广告 3点评红包广告    必填
    public String DataId;    //产品城区广告数据Id默认0    必填
    public String Title;    //产品城区广告标题    必填
    public String CoverImgUrl;    //产品城区广告图片    必填
    public String Days;    //产品城区广告周期数    必填
    public String Price;    //产品城区广告价格    必填
    public boolean IsBespeak;    //产品城区广告是否已定    必填
}
