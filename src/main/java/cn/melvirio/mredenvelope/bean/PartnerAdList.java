package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * 城市合伙人广告
 */
public class PartnerAdList implements Serializable {
    public String Id; //	城区广告ID	必填
    public int EnumAdrGroup; //	城区广告枚举分组 1为城区首页1-6顶部广告 2为城区首页3 3为城区首页4 4为城区首页5 5为城区首页7 6为城区首页8	必填
    public String DataId; //	城区广告数据ID	必填
    /**
     * AdvertiType, Days and Price are numeric here, while MyDistrictAdList uses the same names as
     * strings. AdvertiType lists no value 2.
     */
    public int AdvertiType; //	城区广告位置0大众广告 1封地广告 3合伙人广告	必填
    public String CityId; //	城区广告所属城市	必填
    public String ProvinceId; //	城区广告所属省份	必填
    public String CountyId; //	城区广告所属城区	必填
    public String TitleName; //	城区广告标题	必填
    public String CoverImgUrl; //	城区广告图片	必填
    public int Days; //	城区广告周期数	必填
    public double Price; //	城区广告价格	必填
    public boolean IsBespeak; //	城区广告是否已定	必填
    /**
     * ExpireTime and the fields below it are not marked required and may be absent.
     */
    public String ExpireTime; //	城区广告过期时间	
    public String UserId; //	城区广告合伙人id	
    public int SortNum; //	城区广告排序号	
    public String AddTime; //	城区广告添加时间	
    public boolean IsHave; //	是否只有我的可以操作	
    public int EnumRedirectType; //	城区广告文章类别如:点评怕文章，新闻文章，广告文章，自由文章	
    public String DataUrl; //	城区广告文章url	
    public String DataTitle; //	城区广告文章标题	
}
