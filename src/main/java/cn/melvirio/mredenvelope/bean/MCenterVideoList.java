/*
 * Holds one video's name, thumbnail, remote URL, duration and a local Bitmap; the three-argument
 * constructor fills only the first three.
 */
package cn.melvirio.mredenvelope.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 商家新闻或点评视频类
 */
public class MCenterVideoList implements Serializable {
    public String Name; // 视频名称
    public String Pic; // 视频缩率图,需要自行获取
    public String VideoUrl; // 视频原图,上传成功后的
    public Bitmap bitmap; // 视频本地Bitmap文件

    public MCenterVideoList() {

    }

    public MCenterVideoList(String pic, String name, String videoUrl) {
        this.Pic = pic;
        this.Name = name;
        this.VideoUrl = videoUrl;
    }

    public String duration; // 时长
}
