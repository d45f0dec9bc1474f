/*
 * Keeps an amount field to at most two decimals, and turns a leading point into "0.".
 */
package cn.melvirio.aframework.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：最多两位小数，以"."开头时补成"0."
 */
public class Edit2PointTextWatcher implements TextWatcher {

	private final EditText editText;

	public Edit2PointTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int point = text.indexOf('.');
		// ".5" becomes "0.5"; the insert fires this watcher again, which then finds the point at
		// index 1 and leaves the text as is.
		if (point == 0) {
			s.insert(0, "0");
		} else if (point > 0 && text.length() - point - 1 > 2) {
			s.delete(point + 3, text.length());
		}
		editText.setSelection(editText.getText().length());
	}
}
