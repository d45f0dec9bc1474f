/*
 * Six-digit PIN field built in code. A row of six bordered cells lies under a transparent,
 * cursorless EditText that covers the same area and takes all input. Every text change redraws the
 * cells as dots and notifies the listener, and reaching six digits also calls onInputFinish.
 */
package cn.melvirio.aframework.widget.gridpassword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.R;

/**
 * 6位数字密码输入框：格子显示圆点，输入由覆盖在上面的透明输入框（id af_et_password）接收
 */
public class GridPasswordView extends FrameLayout implements TextWatcher {

	/**
	 * Sets the cell count, the input length filter and the completion check.
	 */
	private static final int LENGTH = 6;

	private final TextView[] cells = new TextView[LENGTH];
	private final EditText editText;
	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout grid = new LinearLayout(context);
		GradientDrawable border = new GradientDrawable();
		// Stroke widths follow density. At 2.0 the outer stroke is 2px and each cell's is (int)(1
		// + 0.5), which is 1px; at 3.0 they are 3px and 2px.
		border.setStroke((int) density, Color.parseColor("#CCCCCC"));
		border.setColor(Color.WHITE);
		grid.setBackground(border);
		for (int i = 0; i < LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(20);
			cell.setTextColor(Color.parseColor("#333333"));
			GradientDrawable cellBorder = new GradientDrawable();
			cellBorder.setStroke((int) (density / 2 + 0.5f), Color.parseColor("#E5E5E5"));
			cell.setBackground(cellBorder);
			// Zero width with weight 1 splits the row evenly; the height is 48dp in pixels.
			grid.addView(cell, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
			cells[i] = cell;
		}
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		editText = new EditText(context);
		editText.setId(R.id.af_et_password);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		// Transparent text, background and cursor leave only the cells visible.
		editText.setTextColor(Color.TRANSPARENT);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setCursorVisible(false);
		editText.addTextChangedListener(this);
		// Added last, so it lies above the grid and receives the taps.
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取焦点并弹出键盘
	 */
	public void setForceInputViewGetFocus() {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public void clearPassword() {
		// Passes through afterTextChanged, so the cells clear and the listener receives "".
		editText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String psw = s.toString();
		for (int i = 0; i < LENGTH; i++) {
			// Cells before the text length show a dot: "123" fills cells 0 to 2 and leaves 3 to 5
			// blank.
			cells[i].setText(i < psw.length() ? "●" : "");
		}
		if (listener != null) {
			listener.onTextChanged(psw);
			// Fires each time the text reaches exactly six characters, the cap set by the length
			// filter.
			if (psw.length() == LENGTH) {
				listener.onInputFinish(psw);
			}
		}
	}

	public interface OnPasswordChangedListener {

		void onTextChanged(String psw);

		/**
		 * 6位都输入完成
		 */
		void onInputFinish(String psw);
	}
}
