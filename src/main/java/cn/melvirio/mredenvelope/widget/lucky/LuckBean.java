/*
 * Wheel data holding the list of prizes shown on the wheel.
 */
package cn.melvirio.mredenvelope.widget.lucky;

import java.util.ArrayList;

/**
 * 转盘数据，details与奖品图片一一对应
 */
public class LuckBean {

	public ArrayList<LuckItemInfo> details;

}
