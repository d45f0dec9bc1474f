/*
 * Holds one article's detail fields as delivered, including its group, creation time and URL
 * address, with no behavior.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * MyDistrictDetails 文章详情
 */
public class MyDistrictDetails implements Serializable {
    public String Id;
    public String Title;
    public String CoverImgUrl;
    public String Contents;
    public String ImgUrlList;
    public int EnumArticleGroup;
    public String AddTime;
    public String UrlAddress;
}
