/*
 * Binds user records for either the followed list (type 0) or the follower list (type 1), chosen
 * once in the constructor. Each row shows the avatar, the name and one of two follow-state
 * controls. A tap on a control sends an action code, the row position and the record to the
 * registered callback. A tap on the avatar opens the user details screen for the matching user id.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.UserFollowList;
import cn.melvirio.mredenvelope.ui.first.activity.UserDetailsActivity;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserFollowListAdapter extends BaseQuickAdapter<UserFollowList, BaseViewHolder> {

	private OnCallbackListener onCallbackListener;
	private int type;// 0：关注列表；1：粉丝列表

	public UserFollowListAdapter(int layoutResId, @Nullable List<UserFollowList> data, int type) {
		super(R.layout.item_user_follow_list, data);
		this.type = type;
	}

	public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
		this.onCallbackListener = onCallbackListener;
	}

	@Override
	protected void convert(BaseViewHolder helper, final UserFollowList item) {
		final int position = helper.getLayoutPosition();
		ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		String avatar = API.IMAGE_URL + item.HeadImg;
		MyApplication.imageLoader.loadImage(avatar, iv_user_avatar, R.drawable.default_avatar);
		
		helper.setText(R.id.tv_user_name, item.UserName);
		final TextView tv_followed = helper.getView(R.id.tv_followed);
		final TextView tv_follow = helper.getView(R.id.tv_follow);
		// Both controls are hidden first because rows are recycled, so a reused row cannot keep a
		// control shown for an earlier record. With a type other than 0 or 1, both stay hidden.
		tv_followed.setVisibility(View.GONE);
		tv_follow.setVisibility(View.GONE);
		if (type == 0) {
			tv_followed.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			// In the follower list, a mutual follow shows the followed control; otherwise the
			// follow control is offered.
			if (item.IsMutualFollow) {
				tv_followed.setVisibility(View.VISIBLE);
			} else {
				tv_follow.setVisibility(View.VISIBLE);
			}
		}
		
		helper.getView(R.id.tv_followed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 已关注
				if (onCallbackListener != null) {
					// Action code 0 marks a tap on the followed control, and the follow control
					// below sends 1. Both taps are ignored while no callback is set.
					onCallbackListener.onCallback(0, position, item);
				}
			}
		});
		helper.getView(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 关注
				if (onCallbackListener != null) {
					onCallbackListener.onCallback(1, position, item);
				}
			}
		});
		iv_user_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 用户详情
				// The id depends on the list: the followed user's id for type 0 and the follower's
				// own id for type 1. Any other type starts the details screen with an empty id.
				String id = "";
				if (type == 0) {// 关注列表
					id = item.FollowUserId;
				} else if (type == 1) {// 粉丝列表
					id = item.UserId;
				}
				mContext.startActivity(new Intent(mContext, UserDetailsActivity.class).putExtra("id", id));
			}
		});
	}
}
