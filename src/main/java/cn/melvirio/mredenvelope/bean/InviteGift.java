/*
 * Holds the user's invitation code and a QR code image string.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class InviteGift implements Serializable {

	public String InvitationCode;// 邀请码
	public String QrCodeImg;// 二维码
}
