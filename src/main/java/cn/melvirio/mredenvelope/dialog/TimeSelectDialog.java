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

/**
 * 红包发布时间：今天或明天、时、分。回调 onCallback(0, "yyyy-MM-dd HH:mm:00", "今天 HH:mm")
 */
public class TimeSelectDialog extends BaseDialog implements OnWheelChangedListener {

	private static final String[] DAYS = new String[] { "今天", "明天" };

	private WheelView mWheelView1, mWheelView2, mWheelView3;
	private int position1, position2, position3;

	public TimeSelectDialog(Context context, OnCallbackListener onCallbackListener) {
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
		mWheelView1.setAdapter(new ArrayWheelAdapter<String>(context, DAYS));
		mWheelView2.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		mWheelView3.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		return initBottomInputMethodDialog(view, context);
	}

	public void showTimeSelectDialog() {
		showDialog();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mWheelView1) {
			position1 = newValue;
		} else if (wheel == mWheelView2) {
			position2 = newValue;
		} else if (wheel == mWheelView3) {
			position3 = newValue;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_dialog_confirm && onCallbackListener != null) {
			Date date = AtyUtils.getDateAfter(new Date(), position1);
			String time = AtyUtils.formatInt(position2) + ":" + AtyUtils.formatInt(position3);
			String value = new SimpleDateFormat("yyyy-MM-dd").format(date) + " " + time + ":00";
			onCallbackListener.onCallback(0, value, DAYS[position1] + " " + time);
		}
		dismissDialog();
	}
}
