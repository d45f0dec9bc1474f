/*
 * Lists help topics by Title. A row tap opens WebViewActivity with the extra "type" set to 8 and
 * the topic's Id as "id".
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.HelpCenterList;
import cn.melvirio.mredenvelope.ui.WebViewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HelpCenterListAdapter extends BaseQuickAdapter<HelpCenterList, BaseViewHolder> {

	public HelpCenterListAdapter(int layoutResId, @Nullable List<HelpCenterList> data) {
		super(R.layout.item_help_center_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final HelpCenterList item) {
		// Only the title is bound, and the Id is carried to the next screen through the click
		// listener.
		helper.setText(R.id.tv_title, item.Title);
		helper.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("type", 8).putExtra("id", item.Id));
			}
		});
	}
}
