/*
 * Wraps a single verification code string, with serialVersionUID fixed at 1.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class VerifyCode implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String code;
}
