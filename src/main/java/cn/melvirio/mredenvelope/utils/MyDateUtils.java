/*
 * Formats a server time string as a relative label: just now, minutes ago, hours ago today,
 * yesterday with a time, or a full date.
 */
package cn.melvirio.mredenvelope.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyDateUtils {

	/**
	 * 把服务器时间"yyyy-MM-dd HH:mm:ss"转换成"刚刚"、"5分钟前"、"昨天 12:30"等
	 */
	public static String getTimestampString(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		Date date;
		try {
			// 'T' and '/' separators are normalized so that ISO-style and slash dates also parse.
			// Input that can't be parsed is returned as is.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime.replace('T', ' ').replace('/', '-'));
		} catch (ParseException e) {
			return dateTime;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		long minutes = (now.getTimeInMillis() - then.getTimeInMillis()) / 60000;
		// Future times give a negative count and also land here.
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
		// The day-of-year difference only counts within one year. Across a year boundary sameYear
		// is false, so the full yyyy-MM-dd form is used.
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		if (sameYear && days == 0) {
			return minutes / 60 + "小时前";
		}
		if (sameYear && days == 1) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat(sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}
}
