/*
 * Shows favourite shops, one per row, with a cover image, name, distance and address. The distance
 * text comes ready-formatted from the item's formatDistance.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.CollectShopList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectShopListAdapter extends BaseQuickAdapter<CollectShopList, BaseViewHolder> {

	public CollectShopListAdapter(int layoutResId, @Nullable List<CollectShopList> data) {
		super(R.layout.item_collect_shop_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CollectShopList item) {
		// The cover URL is the image base plus ImgUrl, loaded without a placeholder image.
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.ImgUrl, (ImageView) helper.getView(R.id.iv_shop_cover));
		helper.setText(R.id.tv_shop_name, item.Name);
		helper.setText(R.id.tv_shop_distance, item.formatDistance());
		helper.setText(R.id.tv_shop_address, item.Address);
	}
}
