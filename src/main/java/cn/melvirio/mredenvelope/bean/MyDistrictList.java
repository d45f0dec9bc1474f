package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的封地城市类表
 */
public class MyDistrictList implements Serializable {
    public String ProvinceId; //	广告省份ID	必填
    public String ProvinceName; //	广告省份	必填
    public String CityId; //	广告城市Id	必填
    public String CityName; //	广告城市	必填
    public String CountyId; //	广告城区Id	必填
    public String CountyName; //	广告城区	必填
    public int Days; //	剩余天数	必填
    /**
     * isShow is not among the documented fields, so it is false until set.
     */
    public boolean isShow;
    public List<MyDistrictAdList> List;
}
