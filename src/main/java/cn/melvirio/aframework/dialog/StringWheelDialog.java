/*
 * Bottom sheet with one wheel of strings. showStringWheelDialog loads the items into the wheel and
 * shows it. On confirm, the wheel's current index and the string at that index go to the listener,
 * together with the type given at construction, so one listener can serve several wheels.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;

/**
 * 单列文字滚轮：确定时回调onCallback(type, 选中的位置, 选中的文字)
 */
public class StringWheelDialog extends BaseDialog {

	private TextView tv_title;
	private WheelView mWheelView;
	private List<String> items;
	private int type;

	public StringWheelDialog(Context context, OnCallbackListener onCallbackListener, int type) {
		super(context, onCallbackListener);
		// Set after super because initDialog does not read it; only onClick uses it.
		this.type = type;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.af_dialog_string_wheel, null);
		tv_title = (TextView) view.findViewById(R.id.af_tv_wheel_title);
		mWheelView = (WheelView) view.findViewById(R.id.af_wheel_string);
		view.findViewById(R.id.af_tv_wheel_cancel).setOnClickListener(this);
		view.findViewById(R.id.af_tv_wheel_confirm).setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		dismissDialog();
		// Cancel, a missing listener, or no items just closes the dialog; the empty check keeps
		// items.get from running on an empty list.
		if (v.getId() == R.id.af_tv_wheel_confirm && onCallbackListener != null && items != null && !items.isEmpty()) {
			int position = mWheelView.getCurrentItem();
			onCallbackListener.onCallback(type, position, items.get(position));
		}
	}

	public void showStringWheelDialog(String title, List<String> items) {
		this.items = items;
		tv_title.setText(title);
		// items must be non-null here; the list is copied into an array for the wheel adapter.
		mWheelView.setAdapter(new ArrayWheelAdapter<String>(context, items.toArray(new String[items.size()])));
		showDialog();
	}
}
