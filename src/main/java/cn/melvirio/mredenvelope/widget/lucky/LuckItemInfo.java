/*
 * One prize on the wheel, holding only its display name.
 */
package cn.melvirio.mredenvelope.widget.lucky;

/**
 * 转盘上的一个奖品
 */
public class LuckItemInfo {

	public String prize_name;

}
