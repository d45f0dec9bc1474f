/*
 * Shows system notices by title, reusing the help-center row layout. Tapping a notice opens
 * WebViewActivity with type 7 and the notice's Id as extras.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.SystemNoticeList;
import cn.melvirio.mredenvelope.ui.WebViewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SystemNoticeListAdapter extends BaseQuickAdapter<SystemNoticeList, BaseViewHolder> {

	public SystemNoticeListAdapter(int layoutResId, @Nullable List<SystemNoticeList> data) {
		super(R.layout.item_help_center_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final SystemNoticeList item) {
		helper.setText(R.id.tv_title, item.Title);
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras "type" and "id" are the only data passed to the web view screen.
				mContext.startActivity(new Intent(mContext, WebViewActivity.class)
						.putExtra("type", 7).putExtra("id", item.Id));
			}
		});
	}
}
