/*
 * Binds a single-select list of shop categories. Selection is kept in two places: each item's
 * isSelected flag and lastTv, the last label drawn as selected. setSelected applies the theme
 * color and a right arrow to a selected label and records it as lastTv. Tapping an unselected row
 * clears every flag, marks the tapped item, and restyles the old and new labels in place without
 * notifying the adapter. It then reports the position and item to the listener.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.ShopCategory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopCategoryAdapter extends BaseQuickAdapter<ShopCategory, BaseViewHolder> {

    private OnCallbackListener listener;

    public ShopCategoryAdapter(int layoutResId, @Nullable List<ShopCategory> data, OnCallbackListener listener) {
        super(R.layout.item_shop_category, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopCategory item) {

        // The position is captured at bind time and used later by the click handler, both to index
        // mData and to report to the listener.
        final int position = helper.getLayoutPosition();

        final TextView tv_category_name = (TextView) helper.getView(R.id.tv_category_name);
        tv_category_name.setText(item.Name);

        setSelected(tv_category_name, item.isSelected);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so the listener fires
                // only when the selection changes.
                if (!item.isSelected) {
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).isSelected = false;
                    }
                    mData.get(position).isSelected = true;
                    setSelected(lastTv, false);
                    setSelected(tv_category_name, true);
                    if (listener != null) {
                        listener.onCallback(position, item);
                    }
                }
            }
        });
    }

    private TextView lastTv;

    /**
     * A null view is ignored. Deselecting never clears lastTv; it is replaced only when another
     * label is drawn as selected.
     */
    private void setSelected(TextView tv, boolean isSelected) {
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorTheme : R.color.colorText));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSelected ? R.drawable.next_right_red : 0, 0);
            if (isSelected) {
                lastTv = tv;
            }
        }
    }
}
