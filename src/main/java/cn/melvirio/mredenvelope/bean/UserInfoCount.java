/*
 * Carries per-user counters sent as strings (for example ImgCount "3"), plus two unread-reply
 * flags: one for general replies and one for boost orders.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class UserInfoCount implements Serializable {

	/**
	 * CashCouponCount : 0
	 * CollectionCount : 0
	 * ImgCount : 3
	 * ReleaseCount : 0
	 * IsHaveCheck
	 */
	public  boolean IsHaveCheck;//是否有未读回复
	public  boolean IsHaveCheck1;//助力订单是否有未读回复
	public String CashCouponCount,CollectionCount,ImgCount,ReleaseCount;

}
