/*
 * Computes a one-character index letter for a named item once, in the constructor. An ASCII letter
 * is upper-cased, a Chinese character is mapped through GB2312 code ranges, and anything else gets
 * "#". The item also carries a key/value map for extra data.
 */
package cn.melvirio.aframework.widget.side;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 按首字母排序的列表项，首字母由名称的拼音得出（GB2312一级汉字），其他字符归到"#"
 */
public class Sort {

	/**
	 * GB2312一级汉字各拼音首字母的起始区位码
	 */
	private static final int[] SEC_POS_VALUE = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * Letter i covers codes from SEC_POS_VALUE[i] up to but not including SEC_POS_VALUE[i + 1], so
	 * the table has one more entry than this string has letters; I, U and V never come out of this
	 * path.
	 */
	private static final String SEC_POS_LETTER = "ABCDEFGHJKLMNOPQRSTWXYZ";

	public String name;
	private String initialLetter;
	private final Map<String, Object> customInfo = new HashMap<String, Object>();

	public Sort(String name) {
		this.name = name;
		// Reassigning the public name later leaves this letter unchanged unless setInitialLetter
		// is called.
		this.initialLetter = getLetter(name);
	}

	private static String getLetter(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		char c = name.trim().charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(c).toUpperCase(Locale.US);
		}
		// Only a character that encodes to exactly two bytes is looked up; everything else falls
		// through to "#".
		byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
		if (bytes.length == 2) {
			// Each byte minus 160 gives row and column, combined as row * 100 + column: bytes
			// 0xB0, 0xA1 give 16 * 100 + 1 = 1601, the first A value, and a code of 1700 lies in
			// [1637, 1833), so it yields B.
			int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			for (int i = 0; i < SEC_POS_LETTER.length(); i++) {
				if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
					return String.valueOf(SEC_POS_LETTER.charAt(i));
				}
			}
		}
		return "#";
	}

	public String getInitialLetter() {
		return initialLetter;
	}

	public void setInitialLetter(String initialLetter) {
		this.initialLetter = initialLetter;
	}

	public void setCustomInfo(String key, Object value) {
		customInfo.put(key, value);
	}

	public Object getCustomInfo(String key) {
		return customInfo.get(key);
	}
}
