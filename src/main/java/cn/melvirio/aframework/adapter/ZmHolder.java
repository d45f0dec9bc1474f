/*
 * Row holder for ZmAdapter. A new holder inflates the row and stores itself as the row's tag, so a
 * recycled row gives back its holder along with its cache of views found by id. The setters return
 * the holder so calls can be chained.
 */
package cn.melvirio.aframework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ZmAdapter的ViewHolder，缓存item中的控件
 */
public class ZmHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ZmHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag links the row back to this holder; get() reads it when the row is reused.
		convertView.setTag(this);
	}

	static ZmHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ZmHolder(context, parent, layoutId);
		}
		// The layoutId is not checked on reuse, so a recycled row keeps the layout it was first
		// inflated with.
		return (ZmHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		// Each id is searched with findViewById once per row, and later calls hit the SparseArray;
		// an id not found stores null and is searched again next time.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: the caller's target type must match the real view class, or a
		// ClassCastException follows at the assignment.
		return (V) view;
	}

	public View getConvertView() {
		return convertView;
	}

	public ZmHolder setText(int viewId, CharSequence text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	public ZmHolder setVisible(int viewId, boolean visible) {
		// Hiding uses GONE, so the view also gives up its space in the row.
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ZmHolder setImageResource(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}
}
