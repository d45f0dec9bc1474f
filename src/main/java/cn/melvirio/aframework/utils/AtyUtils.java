/*
 * Stateless static helpers for logging, toasts, text and number formatting, screen and package
 * queries, intents and cache files. The only shared state is the isDebug switch that gates
 * logging. The cache methods share a recursive walk over the internal cache directory, and over
 * the external one when storage is mounted.
 */
package cn.melvirio.aframework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.melvirio.aframework.activity.AfActivity;

/**
 * 常用工具方法
 */
public class AtyUtils {

	/**
	 * 是否打印日志
	 */
	public static boolean isDebug = true;

	/**
	 * String.valueOf turns a null msg into "null" before it reaches Log.
	 */
	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	/**
	 * @param isCenter 是否在屏幕中间显示
	 */
	public static void showShort(Context context, CharSequence msg, boolean isCenter) {
		show(context, msg, Toast.LENGTH_SHORT, isCenter);
	}

	public static void showLong(Context context, CharSequence msg, boolean isCenter) {
		show(context, msg, Toast.LENGTH_LONG, isCenter);
	}

	private static void show(Context context, CharSequence msg, int duration, boolean isCenter) {
		Toast toast = Toast.makeText(context, msg, duration);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	public static String getText(TextView tv) {
		// Trimmed, so a field with only spaces counts as empty, and "a " equals "a" in isSameText.
		return tv.getText().toString().trim();
	}

	public static boolean isTextEmpty(TextView tv) {
		return TextUtils.isEmpty(getText(tv));
	}

	public static boolean isSameText(TextView tv1, TextView tv2) {
		return getText(tv1).equals(getText(tv2));
	}

	/**
	 * 是否是手机号
	 */
	public static boolean isMobile(String phone) {
		// Eleven digits, a leading 1 and a second digit from 3 to 9: "13912345678" matches,
		// "12912345678" does not.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 隐藏手机号中间四位：138****1234
	 */
	public static String formatMobile(String phone) {
		// Input of any length other than 11 is returned unchanged.
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		// Keeps the first three and last four characters: "13912345678" becomes "139****5678".
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 保留两位小数
	 */
	public static String get2Point(double value) {
		// Going through Double.toString keeps the short decimal form, so 2.675 rounds to "2.68". A
		// BigDecimal built from the double itself would hold 2.67499... and give "2.67".
		return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String get2Point(String value) {
		// Null or empty gives "0.00"; text that is not a number throws NumberFormatException.
		return TextUtils.isEmpty(value) ? "0.00" : get2Point(Double.parseDouble(value));
	}

	/**
	 * 两位数字，不足补0
	 */
	public static String formatInt(int value) {
		// 5 gives "05", and longer values pass through, such as 123 giving "123"; Locale.US keeps
		// ASCII digits.
		return String.format(Locale.US, "%02d", value);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5, which is 5px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 设置TabLayout指示器左右的间距
	 */
	public static void setTabLayoutIndicator(TabLayout tabs, int leftDip, int rightDip) {
		// Assumes the TabLayout's first child is the strip holding the tab views.
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		int left = dip2px(tabs.getContext(), leftDip);
		int right = dip2px(tabs.getContext(), rightDip);
		for (int i = 0; i < strip.getChildCount(); i++) {
			View tab = strip.getChildAt(i);
			// Zero width with weight 1 gives every tab an equal share, narrowed by the margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			tab.setLayoutParams(params);
			tab.invalidate();
		}
	}

	public static void openBrowser(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 直接拨打电话（需已获得CALL_PHONE权限）
	 */
	public static void callPhone(AfActivity<?> activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	/**
	 * 通知媒体库扫描文件，相册中即可看到
	 */
	public static void scanFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Reads this app's own package; a failed lookup yields null, which the callers turn
			// into 0 or "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getStatusHeight(Activity activity) {
		// getIdentifier returns 0 when no such dimen exists, and the height is then 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * 屏幕真实高度（含虚拟按键）
	 */
	public static int getRealHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 缓存大小（内部和外部缓存目录）
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		// The external cache is counted, and cleared below, only when external storage is mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	private static long getFolderSize(File file) {
		long size = 0;
		// A null directory, or one whose listing fails, counts as 0 bytes; subfolders are summed
		// recursively.
		File[] files = file == null ? null : file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/**
	 * 删除目录下的全部内容（保留目录本身）
	 */
	private static void deleteDir(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Children are emptied first, because File.delete cannot remove a non-empty
					// directory.
					deleteDir(f);
				}
				f.delete();
			}
		}
	}

	private static String getFormatSize(double size) {
		double kb = size / 1024;
		if (kb < 1) {
			// Values under 1024 print the raw double: 500 gives "500.0Byte".
			return size + "Byte";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = kb;
		int i = 0;
		// Divides by 1024 per step and stops at TB. 1536 bytes gives "1.50KB". 5242880 bytes gives
		// 5120 KB, then 5, so "5.00MB".
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}

	/**
	 * days天后的日期
	 */
	public static Date getDateAfter(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Negative days move backwards; Calendar carries over month and year ends.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
