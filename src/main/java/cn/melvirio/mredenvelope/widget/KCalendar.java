/*
 * Month grid built in code: a header row of weekday names starting from Sunday, then a fixed
 * 6-by-7 grid of TextViews reused for every month. showCalendar fills each cell's day number and
 * its yyyy-MM-dd key in dates. The background map, keyed by those strings, is reapplied on every
 * redraw, so marks persist across months. Clicks report the cell's row, column and date string.
 * Only lastMonth and nextMonth notify the date-changed listener.
 */
package cn.melvirio.mredenvelope.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：一行星期标题加6行7列日期，可以给某一天设置背景
 */
public class KCalendar extends LinearLayout {

	private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

	/**
	 * month runs 1-12, not Calendar's 0-11.
	 */
	private int year, month;
	private TextView[][] cells = new TextView[6][7];
	private String[][] dates = new String[6][7];
	/**
	 * Keys must match the "%04d-%02d-%02d" form that showCalendar writes, or a background never
	 * matches any cell.
	 */
	private Map<String, Integer> dayBgs = new HashMap<>();
	private OnCalendarDateChangedListener onCalendarDateChangedListener;
	private OnCalendarClickListener onCalendarClickListener;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Rows are built before showCalendar because it writes into cells. The header row passes
		// -1 and is not stored in cells.
		addView(createRow(-1));
		for (int row = 0; row < 6; row++) {
			addView(createRow(row));
		}
		Calendar today = Calendar.getInstance();
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	private LinearLayout createRow(final int row) {
		LinearLayout layout = new LinearLayout(getContext());
		// Each row is 40dp high, and weight 1 gives every cell an equal share of the width.
		int height = (int) (getResources().getDisplayMetrics().density * 40);
		for (int col = 0; col < 7; col++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			if (row < 0) {
				tv.setText(WEEKS[col]);
				tv.setTextColor(Color.GRAY);
			} else {
				final int c = col;
				cells[row][col] = tv;
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// dates is read at click time, so the listener sees the month currently
						// shown. Blank cells hold null and ignore clicks.
						if (dates[row][c] != null && onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(row, c, dates[row][c]);
						}
					}
				});
			}
			layout.addView(tv, new LayoutParams(0, height, 1));
		}
		return layout;
	}

	/**
	 * 显示某年某月（month 1-12）
	 */
	public void showCalendar(int year, int month) {
		this.year = year;
		this.month = month;
		Calendar cal = Calendar.getInstance();
		// clear resets the time fields, so only the year, the month and day 1 are set.
		cal.clear();
		cal.set(year, month - 1, 1);
		// Calendar numbers Sunday as 1, so first is the count of blank cells before day 1. For
		// example, a month starting on Wednesday gives first 3, which puts day 1 in cell 3.
		int first = cal.get(Calendar.DAY_OF_WEEK) - 1;
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 42 cells fit any month: at most 6 leading blanks plus 31 days is 37.
		for (int i = 0; i < 42; i++) {
			int day = i - first + 1;
			TextView tv = cells[i / 7][i % 7];
			if (day >= 1 && day <= days) {
				dates[i / 7][i % 7] = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
				tv.setText(String.valueOf(day));
			} else {
				dates[i / 7][i % 7] = null;
				tv.setText("");
			}
		}
		applyBgColors();
	}

	public void lastMonth() {
		if (month == 1) {
			showCalendar(year - 1, 12);
		} else {
			showCalendar(year, month - 1);
		}
		dateChanged();
	}

	public void nextMonth() {
		if (month == 12) {
			showCalendar(year + 1, 1);
		} else {
			showCalendar(year, month + 1);
		}
		dateChanged();
	}

	private void dateChanged() {
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	/**
	 * 设置某一天（yyyy-MM-dd）的背景
	 */
	public void setCalendarDayBgColor(String date, int bgRes) {
		dayBgs.put(date, bgRes);
		applyBgColors();
	}

	public void setCalendarDaysBgColor(List<String> dates, int bgRes) {
		for (String date : dates) {
			dayBgs.put(date, bgRes);
		}
		applyBgColors();
	}

	public void removeAllBgColor() {
		dayBgs.clear();
		applyBgColors();
	}

	private void applyBgColors() {
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				Integer bg = dates[row][col] == null ? null : dayBgs.get(dates[row][col]);
				if (bg == null) {
					cells[row][col].setBackgroundColor(Color.TRANSPARENT);
				} else {
					cells[row][col].setBackgroundResource(bg);
				}
			}
		}
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}
}
