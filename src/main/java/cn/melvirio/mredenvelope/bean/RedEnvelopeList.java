package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * 红包类
 */
public class RedEnvelopeList implements Serializable {
    public String Id; //	id	
    public String UserId; //	用户Id	
    public String UserName; //	平台用户昵称	
    public String HeadImg; //	平台用户头像	
    public String Title; //	帖子内容	
    public String NewTitle; //	新内容的内容	
    public int Type; //	红包类型	
    public double Longitude; //	经度	
    public double Latitude; //	纬度	
    public double Distance; //	距离	
    public int RadiusType; //	雷达类型	
    public String CityId; //	城市	
    public String CountyId; //	地区	
    public String ProvinceId; //	省份	
    public String ReleaseTime; //	帖子创建时间	
    public int LookCount; //	浏览量	
    public int CommentCount; //	评论量	
    public boolean IsHaveSurplus; //	是否还有数量	
    public String AddTime; //	帖子创建时间	
    public boolean IsSnatch; //	当前是否抢过红包	
    /**
     * SSDIFF counts remaining seconds as an int, e.g. 90 is one minute thirty.
     */
    public int SSDIFF; //	剩余秒数	
    public int VisibleUser; //	可见类型	
    public int ScreenSex; //	性别	
    public int GoodCount; //	点赞数	
    public boolean IsGood; //	是否点赞	
    /**
     * ImgList must hold a JSON array of strings, because UserDetails passes it to JSON.parseArray
     * and other text makes that throw.
     */
    public String ImgList; //	红包图片列表	
    public String UrlAddress; //	红包帖子跳转的文章路径,默认是详情页面	
}
