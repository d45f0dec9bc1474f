/*
 * A bottom picker for a day (today or tomorrow), hour and minute, returned as a date-time string.
 * onChanged records each wheel's index, and confirm turns the three indexes into "yyyy-MM-dd" plus
 * hour, minute and ":00". The string goes to onCallback with code 0. Because the hour and minute
 * wheels start at 0, an index equals the value shown.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.adapter.NumericWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.mredenvelope.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeSelectDialog2 extends BaseDialog implements OnWheelChangedListener {

	private WheelView mWheelView1, mWheelView2, mWheelView3;

	public TimeSelectDialog2(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_time_select, null);
		view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		mWheelView2.setLabel("时");
		mWheelView3 = (WheelView) view.findViewById(R.id.mWheelView3);
		mWheelView3.addChangingListener(this);
		mWheelView3.setLabel("分");
		String[] dayArrays = new String[] { "今天", "明天" };
		mWheelView1.setAdapter(new ArrayWheelAdapter<String>(context, dayArrays));
		// The "%02d" format only affects what the wheel displays; the stored value is the index.
		mWheelView2.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		mWheelView3.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		return initBottomInputMethodDialog(view, context);
	}

	/**
	 * All three start at 0, so confirming untouched wheels gives today at hour 0, minute 0.
	 */
	private int position1, position2, position3;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (onCallbackListener != null) {
				// position1 is 0 for today or 1 for tomorrow, passed with the current date to
				// getDateAfter.
				Date date = AtyUtils.getDateAfter(new Date(), position1);
				int hour = position2;
				int minute = position3;
				// The date is formatted in the device's default time zone.
				String dataFormat = new SimpleDateFormat("yyyy-MM-dd").format(date);
				// Example: tomorrow, hour index 9, minute index 5 gives tomorrow's date, a space,
				// formatInt(9), ":", formatInt(5) and ":00".
				dataFormat = dataFormat + " " + AtyUtils.formatInt(hour) + ":" + AtyUtils.formatInt(minute) + ":00";
				// The same string is passed in both value positions.
				onCallbackListener.onCallback(0, dataFormat, dataFormat);
			}
			// falls through to close the dialog
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}

	}

}
