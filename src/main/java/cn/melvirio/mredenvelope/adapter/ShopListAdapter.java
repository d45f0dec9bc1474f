/*
 * Shows a list of shops with cover image, name, formatted distance and address. Tapping a row
 * opens the shop details screen for that shop. The seller type given to the constructor is passed
 * on unchanged with the shop Id.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.ShopList;
import cn.melvirio.mredenvelope.ui.second.activity.ShopDetailsActivity;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<ShopList, BaseViewHolder> {

	/**
	 * Fixed per adapter and forwarded with every row's click.
	 */
	private int sellerType;

	public ShopListAdapter(int layoutResId, @Nullable List<ShopList> data, int sellerType) {
		super(R.layout.item_shop_list, data);
		this.sellerType = sellerType;
	}

	@Override
	protected void convert(BaseViewHolder helper, final ShopList item) {
		// ImgUrl is a path relative to API.IMAGE_URL.
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.ImgUrl, (ImageView) helper.getView(R.id.iv_shop_cover));
		helper.setText(R.id.tv_shop_name, item.Name);
		helper.setText(R.id.tv_shop_distance, item.formatDistance());
		helper.setText(R.id.tv_shop_address, item.Address);
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The details screen reads the extras "sellerType" and "id".
				mContext.startActivity(new Intent(mContext, ShopDetailsActivity.class)
						.putExtra("sellerType", sellerType).putExtra("id", item.Id));
			}
		});
	}
}
