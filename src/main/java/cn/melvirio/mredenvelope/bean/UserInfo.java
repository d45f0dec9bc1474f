/*
 * Holds a signed-in user's profile as plain fields and copies a subset of them into shared
 * preferences so other screens can read them by key. saveUserInfo writes one value per key and
 * should run after the fields are filled. It also tags crash reports with the phone number.
 */
package cn.melvirio.mredenvelope.bean;

import android.content.Context;

import cn.melvirio.aframework.utils.SpUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.Serializable;

public class UserInfo implements Serializable {

	public String ApplyStatus1,ApplyStatus;//签约状态
	public boolean IsPartner, IsSeller;
	public String RefuseReason;//拒绝原因
	public String InvitationCode;

	public String Name, AddTime;
	public int Authority, Sex;
	public String UserPassword;
	public String Phone;
	public String OpenID;
	public String Id, NickName;
	public String PayPassWord;
	public String HeadImg;
	public String SessionToken;
	public String Salt;
	public int AddRiceNumber, LuckDrawCount, RedInfluenceCount;
	public String Autograph, BirthdayDate, CircularLetterId, CircularLetterPwd, GoodFriendId, GrandfatherId, HobbyIds, HobbyNames, LastOperationTime, ParentId;
	public boolean IsExceedFive, IsLock;
	public double FansMoney, Latitude, Longitude, Money, SellerMoney, SellerMoney1;
	//线下分享红包，助力用
	public boolean IsSignIn;//是否报名
	public boolean IsHaveCheck;//是否有未读回复
	public boolean IsHaveCheck1;//助力订单是否有未读回复
	public String RefuseReason1;//助力拒绝原因
	public int RedSnatchRange;//C端用户的抢红包范围
	/**
	 * @Description 保存个人信息到sp中
	 */
	public void saveUserInfo(Context mContext) {
		// Crash reports sent after this call carry the phone number as the user id.
		CrashReport.setUserId(mContext,Phone);
		SpUtils.putData(mContext, "user_token", SessionToken);
		SpUtils.putData(mContext, "user_id", Id);
		SpUtils.putData(mContext, "user_avatar", HeadImg);
		// The keys cross: Name goes under user_nick_name and the WeChat NickName under
		// user_wx_name. ChatActivity reads user_nick_name as the fallback in-group nickname.
		SpUtils.putData(mContext, "user_nick_name", Name);
		SpUtils.putData(mContext, "user_phone", Phone);
		SpUtils.putData(mContext, "user_wx_openid", OpenID);
		SpUtils.putData(mContext, "user_wx_name", NickName);

		//商家签约
		SpUtils.putData(mContext, "user_shop_state", ApplyStatus);
		//助力订单
		SpUtils.putData(mContext, "user_shop_state1", ApplyStatus1);
		SpUtils.putData(mContext, "user_partner_state", IsPartner);
		SpUtils.putData(mContext, "user_pay_pwd", PayPassWord);
		SpUtils.putData(mContext, "user_album_authority", Authority);
		SpUtils.putData(mContext, "RefuseReason",RefuseReason);
		SpUtils.putData(mContext, "RefuseReason1",RefuseReason1);

		SpUtils.putData(mContext, "InvitationCode",InvitationCode);

		// The chat account name stored here is the same Id saved under user_id.
		SpUtils.putData(mContext, "user_chat_name",Id);
		SpUtils.putData(mContext, "user_chat_pwd","123456");
	}

}
