/*
 * Holds a nearby user's profile fields and a distance in meters, which formatDistance turns into a
 * display string.
 */
package cn.melvirio.mredenvelope.bean;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.net.API;

import java.io.Serializable;

/**
 * 附近的人
 */
public class NearbyUserList implements Serializable {
    public String Id; //	用户id	必填
    public String Name; //	用户昵称	必填
    public String HeadImg; //	用户头像	必填
    public double Distance; //	距离	米
    public String LastOperationTime; //	最后操作时间	必填

    /**
     * Values above 1000 switch to km, so 1500 becomes get2Point(1.5) plus "km", while exactly 1000
     * stays in meters.
     */
    public String formatDistance() {
        String distanceStr = API.get1Point(Distance) + "m";
        if (Distance > 1000) {
            distanceStr = AtyUtils.get2Point(Distance / 1000) + "km";
        }
        return distanceStr;
    }
}
