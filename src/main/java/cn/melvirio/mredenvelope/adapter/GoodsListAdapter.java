/*
 * Binds goods rows with a cover, a coupon badge when CashCoupons is non-empty, the current price
 * and a struck-through old price, and a selection mark shown only in edit mode. setEdited switches
 * the mode and rebinds every row. In edit mode a row tap flips the bean's isSelected flag and
 * reports it to the callback; otherwise the tap goes to the item click listener. Selection state
 * lives on the GoodsList beans themselves, which is why getSelectedGoods can rebuild the selection
 * by scanning mData.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.GoodsList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<GoodsList, BaseViewHolder> {

	/**
	 * Edit mode decides whether the selection mark is visible and what a row tap does.
	 */
	private boolean isEdited;

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
		notifyDataSetChanged();
	}

	public GoodsListAdapter(int layoutResId, @Nullable List<GoodsList> data) {
		super(R.layout.item_goods_list, data);
	}

	private OnCallbackListener onCallbackListener;

	public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
		this.onCallbackListener = onCallbackListener;
	}

	@Override
	protected void convert(final BaseViewHolder helper, final GoodsList item) {
		// The position is read at bind time and reused in both click branches.
		final int position = helper.getLayoutPosition();
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.ImgUrl, (ImageView) helper.getView(R.id.iv_goods_cover));
		helper.setVisible(R.id.iv_use_coupon, !TextUtils.isEmpty(item.CashCoupons));
		helper.setText(R.id.tv_goods_name, item.Name);
		helper.setText(R.id.tv_goods_price, "¥ " + item.NowPrice);
		helper.setText(R.id.tv_goods_old_price, SpannableStringUtils.getBuilder("¥ " + item.OldPrice).setStrikethrough().create());
		helper.setVisible(R.id.iv_selected, isEdited);
		helper.setImageResource(R.id.iv_selected, item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
		helper.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdited) {
					// The icon is updated on this holder directly, so the toggle shows without
					// rebinding the list.
					item.isSelected = !item.isSelected;
					helper.setImageResource(R.id.iv_selected, item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
					if (onCallbackListener != null) {
						onCallbackListener.onCallback(position, item);
					}
				} else {
					if (getOnItemClickListener() != null) {
						getOnItemClickListener().onItemClick(GoodsListAdapter.this, v, position);
					}
				}
			}
		});
	}

	/**
	 * Returns a new list of the flagged beans in data order; it is empty when nothing is selected.
	 */
	public List<GoodsList> getSelectedGoods() {
		List<GoodsList> list = new ArrayList<>();
		for (int i = 0; i < mData.size(); i++) {
			GoodsList data = mData.get(i);
			if (data.isSelected) {
				list.add(data);
			}
		}
		return list;
	}
}
