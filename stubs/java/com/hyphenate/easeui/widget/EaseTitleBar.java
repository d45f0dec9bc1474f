// Stands in for the EaseUI kit's EaseTitleBar (built in code: a centred title).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds only a title, while EaseUI's bar also has left and right buttons.
 */
public class EaseTitleBar extends FrameLayout {
	private final TextView titleView;

	public EaseTitleBar(Context context) {
		super(context);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
