/*
 * Prize wheel drawn on a canvas with equal slices, one per prize, each showing its name and an
 * optional bitmap. startAngle is the shared state: both animators write it through updateListener
 * and onDraw reads it, so spinning always continues from wherever the wheel is. startRolling spins
 * without end. setStop then cancels that spin, eases to the chosen slice and reports onStop when
 * done.
 */
package cn.melvirio.mredenvelope.widget.lucky;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

/**
 * 抽奖转盘：指针在正上方，startRolling开始匀速转动，setStop减速停在指定奖品
 */
public class NewLuckView extends View {

	private ArrayList<LuckItemInfo> items = new ArrayList<>();
	private ArrayList<Bitmap> bitmaps = new ArrayList<>();
	private float startAngle;
	private ValueAnimator animator;
	private LuckViewListener luckViewListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private RectF imageRect = new RectF();

	public NewLuckView(Context context) {
		super(context);
	}

	public NewLuckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLuckViewListener(LuckViewListener luckViewListener) {
		this.luckViewListener = luckViewListener;
	}

	public void loadData(LuckBean luck, ArrayList<Bitmap> bitmaps) {
		this.items = luck.details == null ? new ArrayList<LuckItemInfo>() : luck.details;
		this.bitmaps = bitmaps == null ? new ArrayList<Bitmap>() : bitmaps;
		// Canvas angles grow clockwise from 3 o'clock, so 270 is straight up. Starting at 270
		// minus half a slice centers slice 0 under the top pointer; for example, 8 prizes give
		// 45-degree slices and a start of 247.5.
		startAngle = 270 - getSweepAngle() / 2;
		invalidate();
	}

	public void setEnable(boolean enable) {
		setEnabled(enable);
	}

	private float getSweepAngle() {
		return items.size() == 0 ? 360 : 360f / items.size();
	}

	public void startRolling() {
		cancelAnimator();
		// One turn per 600ms, linear and repeating. It begins at the current angle, so the wheel
		// doesn't jump.
		animator = ValueAnimator.ofFloat(startAngle, startAngle + 360);
		animator.setDuration(600);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(updateListener);
		animator.start();
		if (luckViewListener != null) {
			luckViewListener.onStart();
		}
	}

	/**
	 * 减速转动两圈后，让第index个奖品停在指针处
	 */
	public void setStop(final int index) {
		cancelAnimator();
		float sweep = getSweepAngle();
		float current = startAngle % 360;
		// The target start angle that centers slice index at 270 is 270 - sweep/2 - index*sweep,
		// and delta is the forward distance to it, folded into 0-360. With 8 slices, index 2 and
		// current 100, the target is 157.5 and delta is 57.5. The end value is 877.5, which is
		// 157.5 mod 360.
		float delta = ((270 - sweep / 2 - index * sweep - current) % 360 + 360) % 360;
		animator = ValueAnimator.ofFloat(current, current + 720 + delta);
		animator.setDuration(2000);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(updateListener);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (luckViewListener != null) {
					luckViewListener.onStop(index);
				}
			}
		});
		animator.start();
	}

	private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			startAngle = (Float) animation.getAnimatedValue();
			invalidate();
		}
	};

	private void cancelAnimator() {
		if (animator != null) {
			// Listeners are removed before cancel, because cancel would otherwise fire
			// onAnimationEnd and report onStop for an interrupted stop.
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelAnimator();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		if (items.size() == 0 || size <= 0) {
			return;
		}
		float radius = size / 2f;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float sweep = getSweepAngle();
		paint.setTextSize(radius / 9);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < items.size(); i++) {
			float angle = startAngle + i * sweep;
			paint.setColor(i % 2 == 0 ? 0xffffe9b8 : 0xfffffbf0);
			canvas.drawArc(rect, angle, sweep, true, paint);
			canvas.save();
			// Rotating by the slice's middle angle plus 90 turns that direction to straight up.
			// Text and image drawn above the center then land on the slice's center line, facing
			// outward.
			canvas.rotate(angle + sweep / 2 + 90, cx, cy);
			paint.setColor(0xffe84a3d);
			String name = items.get(i).prize_name == null ? "" : items.get(i).prize_name;
			canvas.drawText(name, cx, cy - radius * 0.72f, paint);
			// Bitmaps are matched by index; a missing or null one leaves that slice without an
			// image.
			Bitmap bm = i < bitmaps.size() ? bitmaps.get(i) : null;
			if (bm != null) {
				float half = radius / 7;
				imageRect.set(cx - half, cy - radius * 0.6f, cx + half, cy - radius * 0.6f + half * 2);
				canvas.drawBitmap(bm, null, imageRect, null);
			}
			canvas.restore();
		}
	}

	public interface LuckViewListener {
		void onStop(int index);

		void onStart();
	}
}
