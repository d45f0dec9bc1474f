/*
 * Binds a group row as an avatar, with default_avatar as the fallback, and the group's Name.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.GroupList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupListAdapter extends BaseQuickAdapter<GroupList, BaseViewHolder> {

	public GroupListAdapter(int layoutResId, @Nullable List<GroupList> data) {
		// The layout is fixed to item_group_list, whatever layoutResId is passed.
		super(R.layout.item_group_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, GroupList item) {
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.HeadImg, (ImageView) helper.getView(R.id.iv_group_avatar), R.drawable.default_avatar);
		helper.setText(R.id.tv_group_name, item.Name);
	}
}
