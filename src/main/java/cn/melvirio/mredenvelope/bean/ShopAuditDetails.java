package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * ShopAuditDetails 商家入驻审核详情
 */
public class ShopAuditDetails implements Serializable {
    public String Id; // 用户申请商家id	必填
    public String OneLevelTypeId; // 商家行业类别	必填
    /**
     * The name fields accompany the two category ids for display.
     */
    public String OneTypeName; // 行业类别名称
    public String SecondLevelTypeId; // 商家二级行业类别	必填
    public String SecondTypeName; // 二级行业名称
    public String Name; // 申请用户昵称	必填
    public String Phone; // 申请用户联系方式	必填
    public String Summary; // 商圈简介	必填
    public String ImgUrl; // 商圈宣传图	必填
    public String BusinessLicense; // 营业执照	必填
    public String Address; // 商圈地址	必填
    /**
     * The identity card photos and UserName are not marked required and may be missing.
     */
    public String IdCardPositive; // 身份证正面照
    public String IdCardOpposite; // 身份证反面照
    public String UserName; // 用户登录账号
}
