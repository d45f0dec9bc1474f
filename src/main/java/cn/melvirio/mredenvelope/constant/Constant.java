package cn.melvirio.mredenvelope.constant;

import cn.melvirio.aframework.constant.AfConstant;

/**
 * 常量
 *
 */
public final class Constant extends AfConstant {

    /**
     * 用户登录标识
     */
    public static final String USER_TOKEN = "user_token";
    /**
     * 环信用户账号
     */
    public static final String USER_CHAT_NAME = "user_chat_name";
    /**
     * 环信用户密码
     */
    public static final String USER_CHAT_PWD = "user_chat_pwd";
    /**
     * 微信用户名
     */
    public static final String USER_WX_NAME = "user_wx_name";
    /**
     * 微信用户OpenID
     */
    public static final String USER_WX_OPENID = "user_wx_openid";
    /**
     * 是否曾是合作伙伴
     */
    public static final String USER_PARTNER_STATE = "user_partner_state";
    /**
     * 商家认证状态
     */
    public static final String USER_SHOP_STATE = "user_shop_state";
    /**
     * 第三个tab商协认证状态
     */
    public static final String USER_SHOP_STATE1 = "user_shop_state1";
    /**
     * 是否有设置支付密码
     */
    public static final String USER_PAY_PWD = "user_pay_pwd";
    /**
     * 是否播放语音
     */
    public static final String IS_PLAY_VOICE = "is_play_voice";
	/**
	 * 好友头像浏览权限
	 */
	public static final String USER_ALBUM_AUTHORITY = "user_album_authority";
	/**
	 * 邀请码
	 */
	public static final String InvitationCode = "InvitationCode";
	/**
	 * 意见反馈
	 */
	public static final String RefuseReason = "RefuseReason";
	/**
	 * 领取商协、群管，审核失败原因
	 */
	public static final String RefuseReason1 = "RefuseReason1";

}
