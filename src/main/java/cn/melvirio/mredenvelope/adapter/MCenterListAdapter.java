/*
 * Binds center entries as a cover image and a title. A tap hands the entry's UrlAddress to
 * AtyUtils.openBrowser, so navigation leaves these lists.
 */
package cn.melvirio.mredenvelope.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.MCenterList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MCenterListAdapter extends BaseQuickAdapter<MCenterList, BaseViewHolder> {

	public MCenterListAdapter(int layoutResId, @Nullable List<MCenterList> data) {
		// The row layout is fixed here, and layoutResId is not used.
		super(R.layout.item_m_center_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final MCenterList item) {
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImgUrl, (ImageView) helper.getView(R.id.iv_center_cover));
		helper.setText(R.id.tv_center_name, item.Title);
		helper.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mContext is cast to Activity, so the adapter must be created with an Activity
				// context or the tap throws ClassCastException.
				AtyUtils.openBrowser((Activity) mContext, item.UrlAddress);
			}
		});
	}
}
