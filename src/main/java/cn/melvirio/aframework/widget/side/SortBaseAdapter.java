/*
 * List adapter for Sort items that answers SectionIndexer lookups, using the character code of
 * each item's initial letter as its section number. searchData filters by name from a copy taken
 * at construction. It rewrites the caller's list in place and notifies the view; subclasses build
 * rows in initView.
 */
package cn.melvirio.aframework.widget.side;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组的列表适配器
 */
public abstract class SortBaseAdapter extends BaseAdapter implements SectionIndexer {

	protected Context context;
	protected List<Sort> sortList;
	protected OnSortClickListener onSortClickListener;
	/**
	 * Snapshot of the constructor list; searchData always filters from this, so items added to
	 * sortList afterwards are dropped by the next search.
	 */
	private final List<Sort> allList;

	public SortBaseAdapter(Context context, List<Sort> sortList) {
		this.context = context;
		this.sortList = sortList;
		this.allList = new ArrayList<Sort>(sortList);
	}

	public void setOnSortClickListener(OnSortClickListener onSortClickListener) {
		this.onSortClickListener = onSortClickListener;
	}

	@Override
	public int getCount() {
		return sortList.size();
	}

	@Override
	public Object getItem(int position) {
		return sortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initView(position, convertView, parent);
	}

	public abstract View initView(int position, View convertView, ViewGroup parent);

	/**
	 * 首字母的第一个字符为section的第一项位置，没有时返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < sortList.size(); i++) {
			// Sections are char codes: section 65 returns the first index whose letter starts with
			// "A", and -1 if none does.
			if (sortList.get(i).getInitialLetter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return sortList.get(position).getInitialLetter().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 按名称过滤，key为空时显示全部
	 */
	public void searchData(String key) {
		List<Sort> list = new ArrayList<Sort>();
		for (Sort sort : allList) {
			// Matching is a case-sensitive substring test; an item with a null name survives only
			// a null or empty key.
			if (key == null || key.length() == 0 || (sort.name != null && sort.name.contains(key))) {
				list.add(sort);
			}
		}
		// sortList is the caller's own list, so it is cleared and refilled rather than replaced.
		sortList.clear();
		sortList.addAll(list);
		notifyDataSetChanged();
	}

	public interface OnSortClickListener {
		void onSortClick(int position, Sort sort);
	}
}
