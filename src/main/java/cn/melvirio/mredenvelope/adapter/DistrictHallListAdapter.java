/*
 * Lists items with a cover image and a title. Tapping a row opens WebViewActivity with the item's
 * id and a type of 12, leaving the page content to that activity.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.DistrictHallList;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DistrictHallListAdapter extends BaseQuickAdapter<DistrictHallList, BaseViewHolder> {

	public DistrictHallListAdapter(int layoutResId, @Nullable List<DistrictHallList> data) {
		super(R.layout.item_district_hall_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final DistrictHallList item) {
		// The cover URL is the image base plus CoverImgUrl, loaded without a placeholder image.
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImgUrl, (ImageView) helper.getView(R.id.iv_cover));
		helper.setText(R.id.tv_title, item.Title);

		helper.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// WebViewActivity receives the type and id as extras. The listener reads the item
				// parameter, which is final so the anonymous class can capture it.
				mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("type", 12).putExtra("id", item.Id));
			}
		});
	}
}
