package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * ShopAuditList 商家入驻审核列表
 */
public class ShopAuditList implements Serializable {
    public String Id; // 商家入驻审核id	必填
    public String UserId; // 申请用户id	必填
    public String HeadImg; // 申请用户头像	必填
    public String UserName; // 申请商家昵称	必填
    /**
     * These status codes are the same ones used in ShopInfo and ShopList.
     */
    public int ApplyStatus; // 申请状态(0待审核 1已通过 2已拒绝	必填
    public String RefuseReason; // 拒绝原因	必填	ApplyStatus=2时必填
}
