package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeHistoryList implements Serializable {
    public String Id; //	帖子id	
    public String Title; //	帖子内容	
    public List<String> ImgUrlList; //	帖子图片列表	
    public String AddTime; //	帖子创建时间	
    public int LookCount; //	浏览量	
    public int CommentCount; //	评论量	
    public int GoodCount; //	点赞数	
    public boolean IsGood; //	是否点赞	
    /**
     * UserDetails fills both Id and RedEnvelopesId with the same envelope id.
     */
    public String RedEnvelopesId; //	紧急发布用的红包Id	
}
