package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * UserAlbum 我的相册
 */
public class UserAlbum implements Serializable {
    public String DateName; // 上传日期	必填
    /**
     * Photos are grouped by DateName, and each photo carries its own selection flag.
     */
    public List<UserAlbumPhoto> ImgList; // 照片列表	必填
}
