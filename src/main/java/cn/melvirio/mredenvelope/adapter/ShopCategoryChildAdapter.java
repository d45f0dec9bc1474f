/*
 * Shows a list of shop sub-categories where one row at a time is highlighted in the theme colour
 * and the rest in the normal text colour. Each row's selection lives in its item's isSelected
 * flag. A click clears every flag, marks the clicked item, recolours the old and new rows
 * directly, then reports the position and item to the listener.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.ShopCategoryChild;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopCategoryChildAdapter extends BaseQuickAdapter<ShopCategoryChild, BaseViewHolder> {

	/**
	 * Last text view painted as selected; a click resets its colour without rebinding the list.
	 */
	private TextView lastTv;
	private OnCallbackListener listener;

	public ShopCategoryChildAdapter(int layoutResId, @Nullable List<ShopCategoryChild> data, OnCallbackListener listener) {
		super(R.layout.item_shop_category, data);
		this.listener = listener;
	}

	@Override
	protected void convert(BaseViewHolder helper, final ShopCategoryChild item) {
		// Captured at bind time and used by the click handler to mark the item and report its
		// index.
		final int position = helper.getLayoutPosition();
		final TextView tv_category_name = helper.getView(R.id.tv_category_name);
		tv_category_name.setText(item.Name);
		setSelected(tv_category_name, item.isSelected);
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the already selected row does nothing, so the listener is not called
				// again.
				if (item.isSelected) {
					return;
				}
				for (int i = 0; i < mData.size(); i++) {
					mData.get(i).isSelected = false;
				}
				mData.get(position).isSelected = true;
				// Null before any row has been drawn as selected; setSelected skips null.
				setSelected(lastTv, false);
				setSelected(tv_category_name, true);
				if (listener != null) {
					listener.onCallback(position, item);
				}
			}
		});
	}

	// 设置选中状态
	private void setSelected(TextView tv, boolean isSelected) {
		// Painting a view as selected also records it in lastTv, so the next click can reset it.
		if (tv != null) {
			tv.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorTheme : R.color.colorText));
			if (isSelected) {
				lastTv = tv;
			}
		}
	}
}
