/*
 * Shows a user's photo album grouped by date, with each group's photos in a nested grid backed by
 * UserAlbumPhotoAdapter. The edit flag and callback listener are handed to every nested adapter
 * when a group is bound. Photo selection is stored on the shared photo objects, so
 * getSelectedPhotos can gather it across all groups.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.UserAlbum;
import cn.melvirio.mredenvelope.bean.UserAlbumPhoto;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserAlbumAdapter extends BaseQuickAdapter<UserAlbum, BaseViewHolder> {

	/**
	 * Edit mode, passed down to each nested grid adapter when a group is bound.
	 */
	private boolean isEdited;
	private OnCallbackListener onCallbackListener;

	public UserAlbumAdapter(int layoutResId, @Nullable List<UserAlbum> data) {
		super(R.layout.item_user_album, data);
	}

	/**
	 * Rebinding every group makes each nested grid receive a new photo adapter carrying the new
	 * flag.
	 */
	public void setEdited(boolean edited) {
		isEdited = edited;
		notifyDataSetChanged();
	}

	/**
	 * Set it before binding, since it is only copied into the nested adapters at bind time.
	 */
	public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
		this.onCallbackListener = onCallbackListener;
	}

	@Override
	protected void convert(BaseViewHolder helper, UserAlbum item) {
		// Hides the divider line on the first group only.
		helper.setGone(R.id.line, helper.getLayoutPosition() == 0);
		helper.setText(R.id.tv_time, item.DateName);
		GridView gv_images = helper.getView(R.id.gv_images);
		// The grid is hidden first and shown only when there are photos, so a recycled row never
		// keeps an earlier group's grid.
		gv_images.setVisibility(View.GONE);
		if (item.ImgList != null && item.ImgList.size() > 0) {
			// A fresh photo adapter is created on every bind and shares the group's ImgList.
			UserAlbumPhotoAdapter mAdapter = new UserAlbumPhotoAdapter(mContext, item.ImgList);
			mAdapter.setOnCallbackListener(onCallbackListener);
			mAdapter.setEdited(isEdited);
			gv_images.setAdapter(mAdapter);
			gv_images.setVisibility(View.VISIBLE);
		}
	}

	// 格式化时间
	private String formatData(String time) {
		// Parses "yyyy-MM-dd HH:mm:ss" and returns year and month as "yyyy年MM月". On any parse
		// failure the input comes back unchanged.
		String result = time;
		try {
			SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatTo = new SimpleDateFormat("yyyy年MM月");
			Date resultDate = formatFrom.parse(time);
			result = formatTo.format(resultDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Walks every group in order and collects photos whose isSelected flag is set. The flags are
	 * set by the nested photo adapters on these same objects; groups with null or empty ImgList
	 * are skipped.
	 */
	public List<UserAlbumPhoto> getSelectedPhotos() {
		List<UserAlbumPhoto> list = new ArrayList<>();
		for (int i = 0; i < mData.size(); i++) {
			UserAlbum data = mData.get(i);
			if (data.ImgList != null && data.ImgList.size() > 0) {
				for (int j = 0; j < data.ImgList.size(); j++) {
					UserAlbumPhoto photo = data.ImgList.get(j);
					if (photo.isSelected) {
						list.add(photo);
					}
				}
			}
		}
		return list;
	}
}
