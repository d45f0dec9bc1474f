/*
 * Inclusive numeric range for a wheel: 1 to 12 gives 12 items, and index i shows minValue + i, so
 * with "%02d" index 0 is "01"; a null format prints the plain number.
 */
package cn.melvirio.aframework.widget.wheel.adapter;

/**
 * minValue到maxValue的数字，按format格式化
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		int value = minValue + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
