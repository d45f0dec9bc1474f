/*
 * Event carrying whether today's sign-in has already been done.
 */
package cn.melvirio.mredenvelope.event;

/**
 * 今日是否已签到
 */
public class SignInEvent {

	public boolean isSignIn;

	public SignInEvent(boolean isSignIn) {
		this.isSignIn = isSignIn;
	}
}
