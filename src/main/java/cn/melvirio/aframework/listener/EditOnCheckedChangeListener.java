/*
 * Switches a password field between plain and masked text as the checkbox toggles.
 */
package cn.melvirio.aframework.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * 选中时显示密码，否则隐藏密码
 */
public class EditOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final EditText editText;

	public EditOnCheckedChangeListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		editText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance());
		// Moves the cursor to the end of the text after the switch.
		editText.setSelection(editText.getText().length());
	}
}
