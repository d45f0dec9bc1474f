/*
 * Renders a city list grouped by initial letter, for an adapter base that supplies the list, the
 * section lookup and the click listener. A letter header shows only on the first row of each
 * letter group. A tap on a city name is reported with its position and entry.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.widget.side.Sort;
import cn.melvirio.aframework.widget.side.SortBaseAdapter;
import cn.melvirio.mredenvelope.R;

import java.util.List;

public class SortCityAdapter extends SortBaseAdapter {

	public SortCityAdapter(Context context, List<Sort> sortList) {
		super(context, sortList);
	}

	@Override
	public View initView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row keeps its views in a ViewHolder tag, so findViewById runs only when the
		// row is first inflated.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.item_sort_city, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.sort_letter);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.sort_title);
			viewHolder.line = view.findViewById(R.id.line);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The divider line is hidden above the very first row.
		viewHolder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

		final Sort sort = sortList.get(position);
		// The first character of the initial letter serves as the section key.
		int section = sort.getInitialLetter().charAt(0);
		// Only the row whose position matches the base adapter's first position for this key gets
		// a header; later rows of the same letter hide it.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			// With an initial longer than one character, the header shows it from the second
			// character on; for example "xY" shows "Y".
			if (sort.getInitialLetter().length() > 1) {
				viewHolder.tvLetter.setText(sort.getInitialLetter().substring(1));
			} else {
				viewHolder.tvLetter.setText(sort.getInitialLetter());
			}
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
			// Rows without a header also hide the divider, so a line appears only above each new
			// letter group after the first.
			viewHolder.line.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(sort.name);
		viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSortClickListener != null) {
					onSortClickListener.onSortClick(position, sort);
				}
			}
		});
		return view;
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		View line;
	}
}
