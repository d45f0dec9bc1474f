/*
 * Exposes an array to a WheelView; each element is shown through String.valueOf, so a null element
 * reads as "null".
 */
package cn.melvirio.aframework.widget.wheel.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
