// Stands in for the EaseUI kit's EaseSmileUtils (no emoji set is registered, so text stays as it is).
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
	public static Spannable getSmiledText(Context context, CharSequence text) {
		return new SpannableString(text);
	}
}
