// Stands in for the EaseUI kit's EaseChatRowText (its bubble built in code).
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class EaseChatRowText extends EaseChatRow {
	protected TextView contentView;

	public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflateView() {
		contentView = new TextView(getContext());
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		contentView.setPadding(padding, padding, padding, padding);
		// A flat colour replaces EaseUI's bubble background images.
		contentView.setBackgroundColor(message.direct() == EMMessage.Direct.SEND ? Color.rgb(0xA0, 0xE7, 0x5A) : Color.WHITE);
		addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onFindViewById() {
		// the bubble is made in onInflateView
	}

	@Override
	protected void onSetUpView() {
		contentView.setText(EaseSmileUtils.getSmiledText(getContext(), ((EMTextMessageBody) message.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
	}
}
