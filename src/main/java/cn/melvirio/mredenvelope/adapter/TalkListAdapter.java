/*
 * Shows a comment thread with each comment's avatar, user name, formatted time and text. Tapping
 * an avatar opens that user's details screen. The delete action is shown only on the current
 * user's own comments, and confirming it in a hint dialog hands the position and item to the
 * callback listener.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.TalkList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.first.activity.UserDetailsActivity;
import cn.melvirio.mredenvelope.utils.MyDateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TalkListAdapter extends BaseQuickAdapter<TalkList, BaseViewHolder> {

	/**
	 * Receives confirmed deletions; without it, confirming a deletion has no effect.
	 */
	private OnCallbackListener onCallbackListener;

	public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
		this.onCallbackListener = onCallbackListener;
	}

	public TalkListAdapter(int layoutResId, @Nullable List<TalkList> data) {
		super(R.layout.item_talk_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final TalkList item) {
		// Captured at bind time and passed to the callback on deletion.
		final int position = helper.getLayoutPosition();
		ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.UserImg, iv_user_avatar, R.drawable.default_avatar);
		helper.setText(R.id.tv_user_name, item.UserName);
		// AddTime is turned into display text by MyDateUtils.getTimestampString.
		helper.setText(R.id.tv_add_time, MyDateUtils.getTimestampString(item.AddTime));
		helper.setText(R.id.tv_content, item.Contents);

		iv_user_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
						.putExtra("id", item.UserId));
			}
		});

		TextView tv_del_talk = helper.getView(R.id.tv_del_talk);
		// Compares the comment's UserId with the logged-in user's id; TextUtils.equals treats two
		// nulls as equal and one null as unequal.
		tv_del_talk.setVisibility(TextUtils.equals(item.UserId, API.getUserId()) ? View.VISIBLE : View.GONE);
		tv_del_talk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter does not remove the item itself; the callback receives it only after
				// the user confirms.
				new DefaultHintDialog(mContext).showHintDialog2("确定删除该评论？", new ConfirmHintDialogListener() {
					@Override
					public void clickConfirmButton() {
						if (onCallbackListener != null) {
							onCallbackListener.onCallback(position, item);
						}
					}
				});
			}
		});
	}

}
