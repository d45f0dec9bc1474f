/*
 * Fills one album group's photo grid with image tiles and a selection icon that shows only in edit
 * mode. In edit mode a tap toggles the photo's isSelected flag and reports code 2. Outside edit
 * mode a tap opens the full-screen viewer at that photo, and a long press marks it selected and
 * reports code 1.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.UserAlbumPhoto;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

public class UserAlbumPhotoAdapter extends ZmAdapter<UserAlbumPhoto> {

	/**
	 * Controls both the icon's visibility and what a tap does.
	 */
	private boolean isEdited;
	private OnCallbackListener onCallbackListener;

	public UserAlbumPhotoAdapter(Context mContext, List<UserAlbumPhoto> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<UserAlbumPhoto> itemList) {
		// Refreshes the grid right after the list is replaced.
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_user_album_photo;
	}

	public void setEdited(boolean edited) {
		isEdited = edited;
		notifyDataSetChanged();
	}

	public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
		this.onCallbackListener = onCallbackListener;
	}

	@Override
	public void init(final ZmHolder helper, final UserAlbumPhoto item, final int position) {
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.ImgUrl, (ImageView) helper.getView(R.id.iv_image_cover));
		// The icon is always set from isSelected but visible only while editing.
		helper.setVisible(R.id.iv_selected, isEdited);
		helper.setImageResource(R.id.iv_selected, item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEdited) {
					// Toggles the flag and redraws only this tile's icon, without redrawing the
					// whole grid, then reports code 2 with position and item.
					item.isSelected = !item.isSelected;
					helper.setImageResource(R.id.iv_selected, item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
					if (onCallbackListener != null) {
						onCallbackListener.onCallback(2, position, item);
					}
				} else {
					// Builds full URLs for every photo in this group so the viewer can page
					// through them, starting at "page" = position.
					ArrayList<String> images = new ArrayList<>();
					for (int i = 0; i < itemList.size(); i++) {
						images.add(API.IMAGE_URL + itemList.get(i).ImgUrl);
					}
					mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
							.putExtra("page", position).putStringArrayListExtra("images", images));
				}
			}
		});
		helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!isEdited) {
					// Long press outside edit mode marks the photo selected and reports code 1;
					// isEdited itself is not changed here.
					item.isSelected = true;
					if (onCallbackListener != null) {
						onCallbackListener.onCallback(1, position, item);
					}
				}
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

}
