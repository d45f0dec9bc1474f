/*
 * Binds each blocked-user record to a list row, showing the avatar loaded from the image base URL
 * joined with the record's image path, plus the blocked user's name. Tapping the remove control
 * passes the row position and the record to a callback registered through the setter. If no
 * callback has been set, the tap does nothing.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.UserBlackList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserBlackListAdapter extends BaseQuickAdapter<UserBlackList, BaseViewHolder> {

	private OnCallbackListener onCallbackListener;

	public UserBlackListAdapter(int layoutResId, @Nullable List<UserBlackList> data) {
		super(R.layout.item_user_black_list, data);
	}

	public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
		this.onCallbackListener = onCallbackListener;
	}

	@Override
	protected void convert(BaseViewHolder helper, final UserBlackList item) {
		// The position is read when the row is bound and captured by the click handler, so the
		// callback receives the index from that binding.
		final int position = helper.getLayoutPosition();
		String avatar = API.IMAGE_URL + item.BlackUserImg;
		MyApplication.imageLoader.loadImage(avatar, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
		
		helper.setText(R.id.tv_user_name, item.BlackUserName);
		
		helper.getView(R.id.tv_remove_black).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCallbackListener != null) {
					onCallbackListener.onCallback(position, item);
				}
			}
		});
	}
}
