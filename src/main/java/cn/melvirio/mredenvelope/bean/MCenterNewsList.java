/*
 * Holds one merchant news article and reports its list item type, via MultiItemEntity, from how
 * many images ImgUrlList1 has.
 */
package cn.melvirio.mredenvelope.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 商家新闻类
 */
public class MCenterNewsList implements Serializable, MultiItemEntity {
    public String Id; //	商家新闻id	
    public String Title; //	新闻标题	
    public String AddTime; //	新闻创建时间	
    public String CoverImgUrl; //	新闻封面的图片小图	用于类表显示图片
    public String Contents; //	新闻内容	
    public String ImgUrlList; //	轮播图片列表	用于详情显示图片
    public int EnumArticleGroup; //	文章枚举分组 0点评文章 1新闻文章 2广告文章	
    public List<String> ImgUrlList1;

    /**
     * A null ImgUrlList1 gives 0, a size of 1 or 2 gives 1, and any other size, including an empty
     * list or three images, gives 2.
     */
    @Override
    public int getItemType() {
        int itemType = 0;
        if (ImgUrlList1 != null) {
            if (ImgUrlList1.size() == 1 || ImgUrlList1.size() == 2) {
                itemType = 1;
            } else {
                itemType = 2;
            }
        }
        return itemType;
    }
}
