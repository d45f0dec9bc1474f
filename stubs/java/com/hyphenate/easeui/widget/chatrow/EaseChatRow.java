// Stands in for the EaseUI kit's EaseChatRow: one message of the chat list, sent ones at the end side.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {
	protected LayoutInflater inflater;
	protected EMMessage message;

	/**
	 * Unlike EaseUI's row, this one shows no avatar, nickname, time or send status, and position
	 * and adapter go unused.
	 */
	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.message = message;
		inflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		onInflateView();
		onFindViewById();
		onSetUpView();
	}

	protected abstract void onInflateView();

	protected abstract void onFindViewById();

	protected abstract void onSetUpView();
}
