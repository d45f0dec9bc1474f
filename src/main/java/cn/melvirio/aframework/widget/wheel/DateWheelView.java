/*
 * Three side-by-side WheelViews pick a year, month and day, with today's date captured once at
 * construction. The wheels cascade through onChanged: a year change rebuilds the month range, and
 * that rebuilds the day range. Each rebuild keeps the old index, clamped to the new size. setToday
 * chooses the year range and whether dates after today are blocked, then selects today.
 */
package cn.melvirio.aframework.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

import cn.melvirio.aframework.widget.wheel.adapter.NumericWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;

/**
 * 年月日滚轮，默认选中今天
 */
public class DateWheelView extends LinearLayout implements OnWheelChangedListener {

	private final WheelView yearWheelView, monthWheelView;
	public WheelView dayWheelView;

	private boolean limitToToday;
	private int startYear;
	private final int todayYear, todayMonth, todayDay;

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		yearWheelView = addWheel(context, "年");
		monthWheelView = addWheel(context, "月");
		dayWheelView = addWheel(context, "日");
		Calendar today = Calendar.getInstance();
		todayYear = today.get(Calendar.YEAR);
		todayMonth = today.get(Calendar.MONTH) + 1;
		todayDay = today.get(Calendar.DAY_OF_MONTH);
		setToday(false, 1900);
	}

	private WheelView addWheel(Context context, String label) {
		WheelView wheel = new WheelView(context);
		wheel.setLabel(label);
		wheel.addChangingListener(this);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/**
	 * @param limitToToday 不能选择今天以后的日期
	 * @param startYear    起始年份
	 */
	public void setToday(boolean limitToToday, int startYear) {
		this.limitToToday = limitToToday;
		this.startYear = startYear;
		// With the limit the year wheel ends at this year; without it, it runs ten years past
		// today.
		int endYear = limitToToday ? todayYear : todayYear + 10;
		yearWheelView.setAdapter(new NumericWheelAdapter(startYear, endYear, null));
		yearWheelView.setCurrentItem(todayYear - startYear);
		// setCurrentItem fires onChanged only when the index actually changes, for example not
		// when startYear equals todayYear, so these explicit calls make sure the month and day
		// ranges are always rebuilt.
		updateMonth();
		monthWheelView.setCurrentItem(todayMonth - 1);
		updateDay();
		dayWheelView.setCurrentItem(todayDay - 1);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == yearWheelView) {
			updateMonth();
		} else if (wheel == monthWheelView) {
			updateDay();
		}
	}

	private void updateMonth() {
		// Read before setAdapter, which silently resets the index to 0.
		int month = monthWheelView.getCurrentItem();
		int max = limitToToday && getYear() == todayYear ? todayMonth : 12;
		monthWheelView.setAdapter(new NumericWheelAdapter(1, max, "%02d"));
		// Example: with the limit on and today in month 5, moving from an earlier year on month 9
		// (index 8) to this year gives min(8, 4), so month 05 is selected.
		monthWheelView.setCurrentItem(Math.min(month, max - 1));
		updateDay();
	}

	private void updateDay() {
		int day = dayWheelView.getCurrentItem();
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the time fields and day 1 is valid in every month, so getActualMaximum
		// gives that month's length, e.g. 28 for February of a non-leap year.
		c.set(getYear(), getMonth() - 1, 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (limitToToday && getYear() == todayYear && getMonth() == todayMonth) {
			max = todayDay;
		}
		dayWheelView.setAdapter(new NumericWheelAdapter(1, max, "%02d"));
		// A 31st (index 30) moved into such a February becomes index 27, the 28th.
		dayWheelView.setCurrentItem(Math.min(day, max - 1));
	}

	public int getYear() {
		return startYear + yearWheelView.getCurrentItem();
	}

	public int getMonth() {
		return monthWheelView.getCurrentItem() + 1;
	}

	public int getDay() {
		return dayWheelView.getCurrentItem() + 1;
	}

	/**
	 * 按选中日期计算的周岁
	 */
	public int getAge() {
		int age = todayYear - getYear();
		// One is subtracted while the selected month and day are still ahead of today's: today in
		// month 3 and month 5 selected turn a year gap of 24 into 23.
		if (todayMonth < getMonth() || (todayMonth == getMonth() && todayDay < getDay())) {
			age--;
		}
		return age;
	}
}
