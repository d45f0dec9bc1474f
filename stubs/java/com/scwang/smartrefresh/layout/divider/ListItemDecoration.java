// Stand-in for SmartRefreshLayout's list divider: a coloured gap after each row (VERTICAL_LIST) or column (HORIZONTAL_LIST, 1).
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListItemDecoration extends RecyclerView.ItemDecoration {

	public static final int VERTICAL_LIST = 0;
	public static final int HORIZONTAL_LIST = 1;

	private final Context context;
	private final int orientation;
	private final Paint paint = new Paint();
	private int height = 1;

	public ListItemDecoration(Context context) {
		this(context, VERTICAL_LIST);
	}

	public ListItemDecoration(Context context, int orientation) {
		this.context = context;
		this.orientation = orientation;
		paint.setColor(0xFFE5E5E5);
	}

	public ListItemDecoration setDecorationHeightRes(int resId) {
		height = context.getResources().getDimensionPixelSize(resId);
		return this;
	}

	public ListItemDecoration setDecorationColorRes(int resId) {
		paint.setColor(ContextCompat.getColor(context, resId));
		return this;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == HORIZONTAL_LIST) {
			outRect.set(0, 0, height, 0);
		} else {
			outRect.set(0, 0, 0, height);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			if (orientation == HORIZONTAL_LIST) {
				c.drawRect(v.getRight(), v.getTop(), v.getRight() + height, v.getBottom(), paint);
			} else {
				c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + height, paint);
			}
		}
	}
}
