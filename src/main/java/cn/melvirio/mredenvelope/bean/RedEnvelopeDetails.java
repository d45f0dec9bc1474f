package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * RedEnvelopeDetails 红包帖子详情
 */
public class RedEnvelopeDetails implements Serializable {

    public String Id;
    public String UserId; //	发布用户ID	
    public String UserName; //	发布用户名称	
    public String HeadImg; //	发布用户头像	
    public String Title; //	红包内容	
    public int Type; //	红包类型	
    public int Count; //	数量	
    public int RadiusType; //	搜索方式类型	
    public int VisibleUser; //	可见人群类型 0全部可见 1关注用户可见 2粉丝可见 3关注和粉丝可见等	
    public double Longitude; //	用户经度	
    public double Latitude; //	用户纬度	
    public String ProvinceId; //	用户省份	
    public String CityId; //	发布城市	
    public String CountyId; //	发布城区	
    /**
     * ImgList is a single string. The field of the same name in RedEnvelopeList is parsed as a
     * JSON array of URL strings.
     */
    public String ImgList; //	红包图片列表	
    public double Money; //	普通金额或口令金额	
    public String NewTitle; //	新发布红包内容	
    public int LookCount; //	暂无用,预计用于巡游红包的浏览	
    public int CommentCount; //	评论数	
    public int GoodCount; //	点赞数	
    public boolean IsGood; //	是否点赞	
    public boolean IsCollection; //	是否收藏	
    public String AdverId; //	关联楼层巡游广告id	
    public String AdverCenterImg; //	 关联楼层巡游广告缩略图	
    public double ReceivedMoney; //	已领金额	
    /**
     * Count minus ReceivedCount gives how many remain, e.g. Count 10 and ReceivedCount 3 leave 7.
     */
    public int ReceivedCount; //	已领个数	
    public String ReleaseTime; //	发布帖子时间	
    /**
     * ScreenEndAge is declared before ScreenStarAge, and 0 on either side leaves that end of the
     * range open.
     */
    public int ScreenEndAge; //	过滤红包结束年龄段0为不限	
    public int ScreenStarAge; //	过滤红包开始年龄段0为不限	
    public String ScreenHobby; //	过滤红包爱好	
    public int ScreenSex; //	过滤红包性别	
    public int Sex; //	用户性别	
    public double RedMoney; //	拆红包金额	
    public String AwardCode; //	获得口令内容	
    public String UrlAddress; //	红包帖子跳转的文章路径,默认是详情页面	
    public String AddTime; //	创建时间	
    public List<TalkList> CommList; //	帖子的评论
    public List<RedEnvelopeUserList> UserList;
}
