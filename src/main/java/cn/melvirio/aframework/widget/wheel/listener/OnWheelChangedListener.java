/*
 * WheelView calls this from setCurrentItem only when the clamped index changes, never from
 * setAdapter.
 */
package cn.melvirio.aframework.widget.wheel.listener;

import cn.melvirio.aframework.widget.wheel.WheelView;

public interface OnWheelChangedListener {

	/**
	 * 滚轮当前项改变
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
