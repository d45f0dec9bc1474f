/*
 * Generic list adapter: getView asks ZmHolder for a recycled or new row of the setLayout() layout,
 * then the subclass init fills it from the item at that position.
 */
package cn.melvirio.aframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView通用适配器，item布局由构造参数或setLayout()给出
 */
public abstract class ZmAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> itemList;
	/**
	 * 0 when built with the two-argument constructor, so subclasses using that constructor
	 * override setLayout with a real layout id.
	 */
	private final int layoutId;

	public ZmAdapter(Context context, List<T> itemList) {
		this(context, itemList, 0);
	}

	public ZmAdapter(Context context, List<T> itemList, int layoutId) {
		this.mContext = context;
		this.itemList = itemList;
		this.layoutId = layoutId;
	}

	public int setLayout() {
		return layoutId;
	}

	/**
	 * Only swaps the reference; notifyDataSetChanged is still needed to redraw the list.
	 */
	public void setList(List<T> itemList) {
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZmHolder holder = ZmHolder.get(mContext, convertView, parent, setLayout());
		init(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void init(ZmHolder holder, T item, int position);
}
