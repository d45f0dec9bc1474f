/*
 * Shows a grid of image URLs. The shorter constructors chain to the four-argument one, defaulting
 * to the square layout and no listener. A tap goes to the callback when one is set; otherwise it
 * opens ShowBigImageListActivity on the full list, starting at the tapped index.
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
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends ZmAdapter<String> {

	private OnCallbackListener listener;
	private ArrayList<String> images;

	public GridImageAdapter(Context mContext, List<String> itemList) {
		this(mContext, itemList, R.layout.item_grid_image_1_1);
	}

	public GridImageAdapter(Context mContext, List<String> itemList, int layoutId) {
		this(mContext, itemList, layoutId, null);
	}

	public GridImageAdapter(Context mContext, List<String> itemList, int layoutId, OnCallbackListener listener) {
		super(mContext, itemList, layoutId);
		this.listener = listener;
		try {
			// The viewer needs an ArrayList extra. If itemList is any other List, the cast throws,
			// the exception is caught, and images stays null, so taps without a listener do
			// nothing.
			images = (ArrayList<String>) itemList;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setList(List<String> itemList) {
		super.setList(itemList);
		// Replacing the list also redraws the grid at once.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final String t, final int position) {
		ImageView iv_image = zmHolder.getView(R.id.iv_image);
		MyApplication.imageLoader.loadImage(t, iv_image);
		iv_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCallback(position, t);
				} else {
					if (images != null && images.size() > 0) {
						// "page" is the tapped position, so the viewer opens on the image that was
						// touched.
						mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class).putExtra("page", position).putStringArrayListExtra("images", images));
					}
				}
			}
		});
	}

}
