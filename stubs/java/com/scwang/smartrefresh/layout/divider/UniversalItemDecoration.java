// Stand-in for SmartRefreshLayout's per-position divider: subclasses give each position its offsets, which are filled with the decoration's colour.
package com.scwang.smartrefresh.layout.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

	public static abstract class Decoration {
		public int left, right, top, bottom;

		public abstract void drawItemOffsets(Paint paint, Canvas c, int left, int top, int right, int bottom);
	}

	public static class ColorDecoration extends Decoration {
		public int decorationColor;

		@Override
		public void drawItemOffsets(Paint paint, Canvas c, int left, int top, int right, int bottom) {
			paint.setColor(decorationColor);
			c.drawRect(left, top, right, bottom, paint);
		}
	}

	private final Paint paint = new Paint();

	public abstract Decoration getItemOffsets(int position);

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		Decoration d = position < 0 ? null : getItemOffsets(position);
		if (d == null) {
			outRect.set(0, 0, 0, 0);
		} else {
			outRect.set(d.left, d.top, d.right, d.bottom);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(v);
			Decoration d = position < 0 ? null : getItemOffsets(position);
			if (d != null) {
				int l = v.getLeft() - d.left, t = v.getTop() - d.top, r = v.getRight() + d.right, b = v.getBottom() + d.bottom;
				d.drawItemOffsets(paint, c, l, t, v.getLeft(), b);
				d.drawItemOffsets(paint, c, v.getRight(), t, r, b);
				d.drawItemOffsets(paint, c, v.getLeft(), t, v.getRight(), v.getTop());
				d.drawItemOffsets(paint, c, v.getLeft(), v.getBottom(), v.getRight(), b);
			}
		}
	}
}
