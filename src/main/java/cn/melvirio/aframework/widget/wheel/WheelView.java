/*
 * Draws a vertical column of adapter strings, with the current one centred between two divider
 * lines, and turns vertical drags into a new current index. Dragging only shifts scrollOffset. On
 * release the offset is rounded to whole rows and applied through setCurrentItem, which clamps the
 * index and notifies listeners. Replacing the adapter resets the selection without any callback.
 */
package cn.melvirio.aframework.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.aframework.widget.wheel.adapter.WheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;

/**
 * 滚轮选择控件：上下拖动选择，松手后停在最近的一项
 */
public class WheelView extends View {

	/**
	 * Rows in the preferred height; onDraw paints one extra row above and below.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final int itemHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private float lastY;
	/**
	 * Drag distance in pixels since the last release; positive means the content moved down.
	 */
	private float scrollOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		textPaint.setTextSize(16 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFE5E5E5);
		linePaint.setStrokeWidth(density);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * 设置数据，当前项回到第一项（不回调监听）
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		this.currentItem = 0;
		this.scrollOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 当前项改变时回调监听
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range input is clamped, e.g. -3 becomes 0 and 99 on a 12-item wheel becomes 11;
		// no callback fires if the clamped index equals the current one.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			// Iterating a copy lets a listener add listeners during the callback without a
			// ConcurrentModificationException.
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, index);
			}
		}
	}

	/**
	 * 当前项后面显示的文字，如"时"
	 */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height defaults to five rows of 40dp unless the parent forces another size; width takes
		// the spec size unless the spec is unspecified.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// ascent is negative, so subtracting the mean of descent and ascent shifts the baseline to
		// centre the glyphs on each row's y.
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
		// VISIBLE_ITEMS / 2 + 1 = 3, so rows -3 to 3 are drawn and the edges stay filled while
		// dragging.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= getItemsCount()) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset - textOffset;
			textPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			String text = adapter.getItem(index);
			canvas.drawText(text, centerX, y, textPaint);
			if (i == 0 && label != null) {
				textPaint.setTextAlign(Paint.Align.LEFT);
				// The label is left-aligned one eighth of a row height past the right edge of the
				// centred text; alignment is switched back for the following rows.
				canvas.drawText(label, centerX + textPaint.measureText(text) / 2 + itemHeight / 8f, y, textPaint);
				textPaint.setTextAlign(Paint.Align.CENTER);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items the view still consumes touches but does nothing with them.
		if (getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Rounds to whole rows: with itemHeight 120 px, a drag of +190 px gives round(1.58) =
			// 2, so the selection moves two items toward the start.
			int moved = Math.round(scrollOffset / itemHeight);
			scrollOffset = 0;
			setCurrentItem(currentItem - moved);
			invalidate();
			break;
		}
		return true;
	}
}
