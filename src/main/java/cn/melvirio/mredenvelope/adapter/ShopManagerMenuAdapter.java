/*
 * Shows the shop manager's menu entries, each a drawable icon and a name taken straight from the
 * item.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.ShopManagerMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopManagerMenuAdapter extends BaseQuickAdapter<ShopManagerMenu, BaseViewHolder> {

	public ShopManagerMenuAdapter(int layoutResId, @Nullable List<ShopManagerMenu> data) {
		super(R.layout.item_shop_manager_menu, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ShopManagerMenu item) {
		// image_cover is a drawable resource id, not a URL.
		helper.setImageResource(R.id.iv_menu_cover, item.image_cover);
		helper.setText(R.id.tv_menu_name, item.name);
	}

}
