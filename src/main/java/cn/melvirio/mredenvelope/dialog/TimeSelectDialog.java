/*
 * Adds nothing to TimeSelectDialog2 except showTimeSelectDialog, which only calls showDialog.
 */
package cn.melvirio.mredenvelope.dialog;

import android.content.Context;

import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * 红包发布时间（今天或明天、时、分），即 TimeSelectDialog2
 */
public class TimeSelectDialog extends TimeSelectDialog2 {

	public TimeSelectDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	public void showTimeSelectDialog() {
		showDialog();
	}
}
