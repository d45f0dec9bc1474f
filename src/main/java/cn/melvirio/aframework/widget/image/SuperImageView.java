/*
 * ImageView that, for shape type 1 or 2, clips its normal drawing to a circle or a rounded
 * rectangle and strokes an optional border along the same path. Any other type draws as a plain
 * ImageView. The setters store the value and invalidate.
 */
package cn.melvirio.aframework.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可显示为圆形（shapeType 1）或圆角矩形（shapeType 2）的ImageView，可加边框
 */
public class SuperImageView extends ImageView {

	private int shapeType;
	private int borderWidth;
	private int borderColor;
	private int radius;
	private final Path path = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SuperImageView(Context context) {
		super(context);
	}

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}

	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shapeType != 1 && shapeType != 2) {
			super.onDraw(canvas);
			return;
		}
		// The inset is half the border, so the stroke, which straddles the path, stays inside the
		// view. For 100x80 with border 4, the circle has center (50, 40) and radius 40 - 2 = 38.
		float inset = borderWidth / 2f;
		setShapePath(inset);
		// The clip applies only to the image; the border is drawn after restore, unclipped.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			canvas.drawPath(path, borderPaint);
		}
	}

	private void setShapePath(float inset) {
		path.reset();
		if (shapeType == 1) {
			path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - inset, Path.Direction.CW);
		} else {
			// 100x80 with border 4 gives a rectangle from (2, 2) to (98, 78).
			path.addRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), radius, radius, Path.Direction.CW);
		}
	}
}
