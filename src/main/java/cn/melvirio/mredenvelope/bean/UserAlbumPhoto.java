package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * 我的相册照片
 */
public class UserAlbumPhoto implements Serializable {
    public String Id; // 我的相册id	必填
    public String UserId; //	用户相册用户ID	必填
    public String ImgUrl; //	用户相册路径	必填
    public String AddTime; //	用户相册上传时间	
    /**
     * isSelected is not a documented field and starts false after parsing.
     */
    public boolean isSelected; // 是否选中
}
