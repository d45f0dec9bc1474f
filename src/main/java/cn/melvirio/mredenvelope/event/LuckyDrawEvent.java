/*
 * Event carrying a code plus the number of draws still left.
 */
package cn.melvirio.mredenvelope.event;

/**
 * 1 抽奖完成，count 剩余抽奖次数
 */
public class LuckyDrawEvent {

	public int type;
	public int count;

	public LuckyDrawEvent(int type, int count) {
		this.type = type;
		this.count = count;
	}
}
