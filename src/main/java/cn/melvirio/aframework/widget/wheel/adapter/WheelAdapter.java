/*
 * WheelView reads the count and asks for text at indices 0 to count - 1.
 */
package cn.melvirio.aframework.widget.wheel.adapter;

/**
 * 滚轮的数据
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);
}
