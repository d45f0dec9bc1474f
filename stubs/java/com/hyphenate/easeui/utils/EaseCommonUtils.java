// Stands in for the EaseUI kit's EaseCommonUtils (with the project's setUnreadLabel).
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {
	/** The in-process SDK has text messages only, so the digest is the text. */
	public static String getMessageDigest(EMMessage message, Context context) {
		return ((EMTextMessageBody) message.getBody()).getMessage();
	}

	/** Shows the count (99+ above 99), hidden at 0. */
	public static void setUnreadLabel(TextView textView, int count) {
		if (count > 0) {
			textView.setText(count > 99 ? "99+" : String.valueOf(count));
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}
}
