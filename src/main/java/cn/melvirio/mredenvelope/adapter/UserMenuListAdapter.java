/*
 * Binds menu entries to rows using the layout resource passed in, and lets callers toggle a dot
 * marker per item. An entry's image_cover is used as a drawable resource id when it parses as an
 * integer. Otherwise it is loaded as a path under the image base URL.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.UserMenuList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserMenuListAdapter extends BaseQuickAdapter<UserMenuList,BaseViewHolder> {

	public UserMenuListAdapter(int layoutResId, @Nullable List<UserMenuList> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, UserMenuList item) {
		ImageView iv_menu_cover = helper.getView(R.id.iv_menu_cover);
		TextView tv_menu_name = helper.getView(R.id.tv_menu_name);
		// A null item leaves the cover and name as they were and hides the dot.
		if (item != null) {
			try {
				iv_menu_cover.setImageResource(Integer.parseInt(item.image_cover));
			} catch (NumberFormatException e) {
				String imgUrl = API.IMAGE_URL+item.image_cover;
				MyApplication.imageLoader.loadImage(imgUrl, iv_menu_cover);
			}
			tv_menu_name.setText(item.name);
		}
		helper.getView(R.id.dot).setVisibility(item != null && item.isShowDot?View.VISIBLE:View.INVISIBLE);
	}
	
	public void showDot(int position,boolean isShow){
		// Positions at or beyond the list size are ignored. Handing the same list back to
		// setNewData re-binds the rows so the changed dot appears.
		if(position<mData.size()){
			mData.get(position).isShowDot=isShow;
			setNewData(mData);
		}
	}
}
