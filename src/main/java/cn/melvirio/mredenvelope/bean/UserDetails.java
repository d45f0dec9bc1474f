/*
 * Holds a user's profile counts, follow and friend flags, and their release history grouped in
 * ReleaseList. getRedEnvelopeList flattens those groups into a single RedEnvelopeHistoryList list,
 * copying the shared fields and parsing the image list from JSON text.
 */
package cn.melvirio.mredenvelope.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * UserDetails 用户详情
 */
public class UserDetails implements Serializable {
    //	Autograph 个性简介	
    public String Autograph;
    //	ReleaseCount 红包量	
    public int ReleaseCount;
    //	FollowCount 关注量	
    public int FollowCount;
    //	UserName 用户昵称	
    public String UserName;
    //	HeadImg 用户头像	
    public String HeadImg;
    //	Sex 性别	
    public int Sex;
    //	BeFollowCount 粉丝量	
    public int BeFollowCount;
    //	MyImgCount 相册量	
    public int MyImgCount;
    //	IsFollow 是否关注用户	
    public boolean IsFollow;
    //	IsGoodFriend 是否为好友	
    public boolean IsGoodFriend;
    //   ReleaseList
    public List<UserReleaseList> ReleaseList;

    /**
     * Returns a new list on every call, and an empty one rather than null when ReleaseList is null
     * or empty; groups whose RedList is null or empty add nothing.
     */
    public List<RedEnvelopeHistoryList> getRedEnvelopeList() {
        List<RedEnvelopeHistoryList> temp = new ArrayList<>();
        if (ReleaseList != null && ReleaseList.size() > 0) {
            for (int i = 0; i < ReleaseList.size(); i++) {
                UserReleaseList data = ReleaseList.get(i);
                if (data.RedList != null && data.RedList.size() > 0) {
                    for (int j = 0; j < data.RedList.size(); j++) {
                        // Order is kept, so two groups with 2 and 3 entries give 5 results, with
                        // the first group first.
                        RedEnvelopeList RedList = data.RedList.get(j);
                        RedEnvelopeHistoryList tmp = new RedEnvelopeHistoryList();
                        // The same source Id is also copied into RedEnvelopesId.
                        tmp.Id = RedList.Id;
                        tmp.RedEnvelopesId = RedList.Id;
                        tmp.AddTime = RedList.AddTime;
                        // Because ImgUrlList starts empty, a null or empty ImgList still leaves a
                        // non-null list; otherwise fastjson parses ImgList as a JSON array of
                        // strings.
                        tmp.ImgUrlList = new ArrayList<>();
                        if (!TextUtils.isEmpty(RedList.ImgList)) {
                            tmp.ImgUrlList.addAll(JSON.parseArray(RedList.ImgList, String.class));
                        }
                        tmp.Title = RedList.Title;
                        tmp.LookCount = RedList.LookCount;
                        tmp.CommentCount = RedList.CommentCount;
                        tmp.GoodCount = RedList.GoodCount;
                        tmp.IsGood = RedList.IsGood;
                        temp.add(tmp);
                    }
                }
            }
        }
        return temp;
    }
}
