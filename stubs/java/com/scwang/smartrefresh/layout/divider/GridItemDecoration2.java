// Stand-in for SmartRefreshLayout's grid divider: equal coloured gaps between the adapter's data cells (headers and other fixed rows get none), and round the edge when asked.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridItemDecoration2 extends RecyclerView.ItemDecoration {

	private final Context context;
	private final BaseQuickAdapter adapter;
	private final boolean includeEdge;
	private final Paint paint = new Paint();
	private int height = 1;

	public GridItemDecoration2(Context context, BaseQuickAdapter adapter) {
		this(context, adapter, false);
	}

	public GridItemDecoration2(Context context, BaseQuickAdapter adapter, boolean includeEdge) {
		this.context = context;
		this.adapter = adapter;
		this.includeEdge = includeEdge;
		paint.setColor(0xFFE5E5E5);
	}

	public GridItemDecoration2 setDecorationHeight(int px) {
		height = px;
		return this;
	}

	public GridItemDecoration2 setDecorationHeightRes(int resId) {
		height = context.getResources().getDimensionPixelSize(resId);
		return this;
	}

	public GridItemDecoration2 setDecorationColorRes(int resId) {
		paint.setColor(ContextCompat.getColor(context, resId));
		return this;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int type = position < 0 ? 0 : adapter.getItemViewType(position);
		if (position < 0 || type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.EMPTY_VIEW
				|| type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.FOOTER_VIEW) {
			outRect.set(0, 0, 0, 0);
			return;
		}
		RecyclerView.LayoutManager lm = parent.getLayoutManager();
		int spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
		int i = position - adapter.getHeaderLayoutCount();
		int column = i % spans;
		if (includeEdge) {
			outRect.left = height - column * height / spans;
			outRect.right = (column + 1) * height / spans;
			outRect.top = i < spans ? height : 0;
			outRect.bottom = height;
		} else {
			outRect.left = column * height / spans;
			outRect.right = height - (column + 1) * height / spans;
			outRect.top = i >= spans ? height : 0;
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		Rect r = new Rect();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			getItemOffsets(r, v, parent, state);
			c.drawRect(v.getLeft() - r.left, v.getTop() - r.top, v.getLeft(), v.getBottom() + r.bottom, paint);
			c.drawRect(v.getRight(), v.getTop() - r.top, v.getRight() + r.right, v.getBottom() + r.bottom, paint);
			c.drawRect(v.getLeft(), v.getTop() - r.top, v.getRight(), v.getTop(), paint);
			c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + r.bottom, paint);
		}
	}
}
