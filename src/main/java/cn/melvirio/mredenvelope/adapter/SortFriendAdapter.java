/*
 * Renders a friend list grouped by initial letter, with avatar and name, and an optional check
 * mark for picking friends. Per-friend data comes from each Sort's custom info: "avatar" holds the
 * image path and, in choosing mode, "isSelected" holds a Boolean. A tap on a row flips that flag
 * when choosing, redraws the list and reports the position and entry to the click listener.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.widget.side.Sort;
import cn.melvirio.aframework.widget.side.SortBaseAdapter;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.net.API;

import java.util.List;

public class SortFriendAdapter extends SortBaseAdapter {
	/**
	 * Fixed at construction; when true, every row shows a selection icon and tapping toggles it.
	 */
	private boolean isChoosed;

	public SortFriendAdapter(Context context, List<Sort> sortList, boolean isChoosed) {
		super(context, sortList);
		this.isChoosed = isChoosed;
	}

	@Override
	public View initView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.item_sort_friend, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.sort_letter);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.sort_title);
			viewHolder.ivAvatar = (ImageView) view.findViewById(R.id.sort_avatar);
			viewHolder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
			viewHolder.sortItem = view.findViewById(R.id.sort_item);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final Sort sort = sortList.get(position);
		// Letter headers follow the same rule as the city list: shown only on the first row of
		// each initial, with no divider handling here.
		int section = sort.getInitialLetter().charAt(0);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			if (sort.getInitialLetter().length() > 1) {
				viewHolder.tvLetter.setText(sort.getInitialLetter().substring(1));
			} else {
				viewHolder.tvLetter.setText(sort.getInitialLetter());
			}
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(sort.name);
		// The avatar path is read from custom info and loaded under API.IMAGE_URL, with a default
		// avatar as placeholder.
		String avatar = (String) sort.getCustomInfo("avatar");
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + avatar, viewHolder.ivAvatar, R.drawable.default_avatar);

		viewHolder.iv_selected.setVisibility(isChoosed ? View.VISIBLE : View.GONE);
		if (isChoosed) {
			// In choosing mode every Sort must carry a Boolean under "isSelected"; unboxing a
			// missing value throws.
			boolean isSelected = (Boolean) sort.getCustomInfo("isSelected");
			viewHolder.iv_selected.setImageResource(isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
		}

		viewHolder.sortItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped on the shared Sort and the whole list is redrawn, so the
				// icon reflects it. The listener is called afterwards, in both modes.
				if (isChoosed) {
					boolean isSelected = (Boolean) sort.getCustomInfo("isSelected");
					sort.setCustomInfo("isSelected", !isSelected);
					notifyDataSetChanged();
				}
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
		ImageView ivAvatar;
		ImageView iv_selected;
		View sortItem;
	}
}
