/*
 * Binds a grid of group members in which two sentinel Ids act as action cells: "-1" is the add
 * cell and "-2" toggles delete mode. Delete mode is held in the adapter's isEdited flag. The "-2"
 * cell flips the flag and rebinds all cells, which shows a delete badge on each cell whose
 * IdentityType is not "1". Add and delete taps reach the listener as type 1 or 2, with the
 * position and item.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.GroupMemberList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupMemberListAdapter extends BaseQuickAdapter<GroupMemberList, BaseViewHolder> {

	public GroupMemberListAdapter(int layoutResId, @Nullable List<GroupMemberList> data) {
		super(R.layout.item_group_member_list, data);
	}

	/**
	 * Set only by the delete and cancel cells, and applied to every cell on the next bind.
	 */
	private boolean isEdited;
	private OnCallbackListener listener;

	@Override
	protected void convert(BaseViewHolder helper, final GroupMemberList item) {
		final int position = helper.getLayoutPosition();
		View rl_member = helper.getView(R.id.rl_member);
		ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		TextView tv_user_name = helper.getView(R.id.tv_user_name);
		ImageView iv_del = helper.getView(R.id.iv_del);
		ImageView iv_add_member = helper.getView(R.id.iv_add_member);
		ImageView iv_del_member = helper.getView(R.id.iv_del_member);
		ImageView iv_del_cancel = helper.getView(R.id.iv_del_cancel);

		// Every view is first reset to its hidden or default state, since cells are recycled
		// across members and sentinel entries.
		rl_member.setVisibility(View.INVISIBLE);
		iv_user_avatar.setImageResource(R.drawable.default_avatar);
		tv_user_name.setText("昵称");
		// Cells with IdentityType "1" never show the delete badge, even in delete mode.
		iv_del.setVisibility(isEdited && !TextUtils.equals(item.IdentityType, "1") ? View.VISIBLE : View.INVISIBLE);
		iv_add_member.setVisibility(View.INVISIBLE);
		iv_del_member.setVisibility(View.INVISIBLE);
		iv_del_cancel.setVisibility(View.INVISIBLE);
		if (TextUtils.equals(item.Id, "-1")) {// 添加
			iv_add_member.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(item.Id, "-2")) {// 删除
			// The "-2" cell swaps icons: the delete icon when not editing, the cancel icon while
			// editing.
			iv_del_member.setVisibility(isEdited ? View.INVISIBLE : View.VISIBLE);
			iv_del_cancel.setVisibility(isEdited ? View.VISIBLE : View.INVISIBLE);
		} else {
			rl_member.setVisibility(View.VISIBLE);
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.HeadImg,
					iv_user_avatar, R.drawable.default_avatar);
			tv_user_name.setText(item.Name);
		}
		iv_add_member.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Type 1 marks an add request; the receiver tells it apart from the type 2
					// delete by this first argument.
					listener.onCallback(1, position, item);
				}
			}
		});
		iv_del_member.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isEdited = true;
				notifyDataSetChanged();
			}
		});
		iv_del_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isEdited = false;
				notifyDataSetChanged();
			}
		});
		iv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCallback(2, position, item);
				}
			}
		});
	}

	public void setOnCallbackListener(OnCallbackListener listener) {
		this.listener = listener;
	}
}
