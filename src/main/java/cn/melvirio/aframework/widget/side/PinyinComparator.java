/*
 * Orders items by initial letter with "#" entries last, breaking ties by name.
 */
package cn.melvirio.aframework.widget.side;

import java.util.Comparator;

/**
 * 按首字母排序，"#"开头的排在最后，同字母按名称排序
 */
public class PinyinComparator implements Comparator<Sort> {

	@Override
	public int compare(Sort a, Sort b) {
		boolean aOther = a.getInitialLetter().startsWith("#");
		boolean bOther = b.getInitialLetter().startsWith("#");
		if (aOther != bOther) {
			// When exactly one starts with "#", it goes last: "#" against "A" returns 1.
			return aOther ? 1 : -1;
		}
		int result = a.getInitialLetter().compareTo(b.getInitialLetter());
		// Ties stay 0 when either name is null.
		if (result == 0 && a.name != null && b.name != null) {
			result = a.name.compareTo(b.name);
		}
		return result;
	}
}
