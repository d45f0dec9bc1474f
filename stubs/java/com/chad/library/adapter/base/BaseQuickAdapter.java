// Stand-in for BaseRecyclerViewAdapterHelper 2.x's adapter: inflates and binds rows through convert, adds header and load-more rows, reports item clicks.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	public static final int HEADER_VIEW = 0x00000111;
	public static final int LOADING_VIEW = 0x00000222;
	public static final int FOOTER_VIEW = 0x00000333;
	public static final int EMPTY_VIEW = 0x00000555;

	private static final int LOAD_DEFAULT = 1, LOAD_LOADING = 2, LOAD_FAIL = 3, LOAD_END = 4;

	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface RequestLoadMoreListener {
		void onLoadMoreRequested();
	}

	protected Context mContext;
	protected int mLayoutResId;
	protected LayoutInflater mLayoutInflater;
	protected List<T> mData;

	private LinearLayout mHeaderLayout;
	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;
	private RequestLoadMoreListener mLoadMoreListener;
	private boolean mLoadMoreEnable;
	private int mLoadMoreStatus = LOAD_DEFAULT;

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		mLayoutResId = layoutResId;
	}

	public BaseQuickAdapter(List<T> data) {
		this(0, data);
	}

	protected abstract void convert(K helper, T item);

	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		mLoadMoreStatus = LOAD_DEFAULT;
		notifyDataSetChanged();
	}

	public int addHeaderView(View header) {
		if (mHeaderLayout == null) {
			mHeaderLayout = new LinearLayout(header.getContext());
			mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
			mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mHeaderLayout.addView(header);
		notifyDataSetChanged();
		return mHeaderLayout.getChildCount() - 1;
	}

	public void removeHeaderView(View header) {
		if (mHeaderLayout != null) {
			mHeaderLayout.removeView(header);
			notifyDataSetChanged();
		}
	}

	public int getHeaderLayoutCount() {
		return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
	}

	/**
	 * The recyclerView argument is ignored in this stub, while the library keeps it as the
	 * adapter's RecyclerView.
	 */
	public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
		mLoadMoreListener = listener;
		mLoadMoreEnable = true;
		mLoadMoreStatus = LOAD_DEFAULT;
	}

	/**
	 * Refreshes the whole list, whereas the library inserts or removes only the load-more row.
	 */
	public void setEnableLoadMore(boolean enable) {
		mLoadMoreEnable = enable;
		notifyDataSetChanged();
	}

	private int getLoadMoreViewCount() {
		return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
	}

	public void loadMoreComplete() {
		setLoadMoreStatus(LOAD_DEFAULT);
	}

	public void loadMoreEnd() {
		setLoadMoreStatus(LOAD_END);
	}

	public void loadMoreFail() {
		setLoadMoreStatus(LOAD_FAIL);
	}

	private void setLoadMoreStatus(int status) {
		if (getLoadMoreViewCount() == 0) {
			return;
		}
		mLoadMoreStatus = status;
		notifyItemChanged(getItemCount() - 1);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public final OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
	}

	@Override
	public int getItemViewType(int position) {
		// This stub never yields FOOTER_VIEW or EMPTY_VIEW, which the library returns when a
		// footer or empty view is set.
		int header = getHeaderLayoutCount();
		if (position < header) {
			return HEADER_VIEW;
		}
		int i = position - header;
		return i < mData.size() ? getDefItemViewType(i) : LOADING_VIEW;
	}

	protected int getDefItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		mLayoutInflater = LayoutInflater.from(mContext);
		switch (viewType) {
		case HEADER_VIEW:
			return createBaseViewHolder(detach(mHeaderLayout));
		case LOADING_VIEW:
			// The load-more row is a plain TextView built here; the library inflates its
			// LoadMoreView, which can be replaced with setLoadMoreView.
			TextView loadMore = new TextView(mContext);
			loadMore.setGravity(Gravity.CENTER);
			loadMore.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics())));
			return createBaseViewHolder(loadMore);
		default:
			final K holder = onCreateDefViewHolder(parent, viewType);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
								holder.getLayoutPosition() - getHeaderLayoutCount());
					}
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(
							BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
				}
			});
			return holder;
		}
	}

	private static View detach(View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
		return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
	}

	/**
	 * Always builds a plain BaseViewHolder and casts it, so a BaseViewHolder subclass used as K
	 * fails with ClassCastException once code treats the holder as that type; the library creates
	 * the K subclass by reflection.
	 */
	@SuppressWarnings("unchecked")
	protected K createBaseViewHolder(View view) {
		return (K) new BaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		switch (holder.getItemViewType()) {
		case HEADER_VIEW:
			break;
		case LOADING_VIEW:
			bindLoadMore((TextView) holder.itemView);
			break;
		default:
			convert(holder, mData.get(position - getHeaderLayoutCount()));
			break;
		}
	}

	private void bindLoadMore(TextView view) {
		view.setOnClickListener(null);
		switch (mLoadMoreStatus) {
		case LOAD_END:
			view.setText("没有更多数据");
			break;
		case LOAD_FAIL:
			view.setText("加载失败，请点我重试");
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mLoadMoreStatus = LOAD_DEFAULT;
					notifyItemChanged(getItemCount() - 1);
				}
			});
			break;
		default:
			view.setText("正在加载中...");
			if (mLoadMoreStatus == LOAD_DEFAULT) {
				mLoadMoreStatus = LOAD_LOADING;
				view.post(new Runnable() {
					@Override
					public void run() {
						mLoadMoreListener.onLoadMoreRequested();
					}
				});
			}
			break;
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager grid = (GridLayoutManager) manager;
			grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					int type = getItemViewType(position);
					return type == HEADER_VIEW || type == LOADING_VIEW ? grid.getSpanCount() : 1;
				}
			});
		}
	}
}
