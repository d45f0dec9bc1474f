/*
 * Lets the user pick a date from a wheel in a bottom dialog and hands the wheel's age, year, month
 * and day to the callback on confirm; showChooseDateDialog sets the wheel mode before showing.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.wheel.DateWheelView;
import cn.melvirio.mredenvelope.R;

public class ChooseDateDialog extends BaseDialog {

	private DateWheelView mDateWheelView;

	public ChooseDateDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_choose_date, null);
		view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
		mDateWheelView = (DateWheelView) view.findViewById(R.id.mDateWheelView);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm reports code 0 with the wheel values, then falls through to the cancel case, so
		// both buttons close the dialog.
		case R.id.tv_dialog_confirm:
			if (onCallbackListener != null) {
				onCallbackListener.onCallback(0, mDateWheelView.getAge(), mDateWheelView.getYear(),
						mDateWheelView.getMonth(), mDateWheelView.getDay());
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	/**
	 * 显示日期滚轮选择框
	 * 
	 * @param type
	 *            滚轮类型：1不能选择超过当前年月日的日期（起始1900年）；2隐藏日滚轮
	 */
	public void showChooseDateDialog(int type) {
		if (type == 1) {
			mDateWheelView.setToday(true, 1900);
		} else if (type == 2) {
			// Type 2 only hides the day wheel; any type other than 1 or 2 leaves the wheel as it
			// was.
			mDateWheelView.dayWheelView.setVisibility(View.GONE);
		}
		showDialog();
	}

}
