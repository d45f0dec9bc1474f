/*
 * Binds each red-envelope feed entry into a row showing the avatar, name and time, an optional
 * image grid and text, and the comment and praise counts. A tap on the praise count calls
 * addPraise with the opposite of the current IsGood. On success addPraise updates the bean and
 * that same TextView in place, without rebinding the row. A row tap opens the envelope details
 * screen by Id, and an avatar tap opens the user details screen by UserId. addPraise casts
 * mContext to IBaseView, so the host context must implement it.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.RedEnvelopeList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.mredenvelope.ui.first.activity.UserDetailsActivity;
import cn.melvirio.mredenvelope.utils.MyDateUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class DynamicListAdapter extends BaseQuickAdapter<RedEnvelopeList, BaseViewHolder> {

	public DynamicListAdapter(int layoutResId,
			@Nullable List<RedEnvelopeList> data) {
		// The row layout is fixed here, and the layoutResId argument is not passed on.
		super(R.layout.item_dynamic_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final RedEnvelopeList item) {
		// If HeadImg is missing or fails to load, the image loader falls back to default_avatar.
		ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);// 头像
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.HeadImg,
				iv_user_avatar, R.drawable.default_avatar);

		helper.setText(R.id.tv_user_name, item.UserName);
		helper.setText(R.id.tv_add_time,
				MyDateUtils.getTimestampString(item.AddTime));

		GridView gv_images = helper.getView(R.id.gv_images);
		// Rows are recycled, so the grid is hidden first; otherwise a reused row would keep
		// showing the previous item's images.
		gv_images.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.ImgList)) {
			// ImgList holds a JSON array of relative paths, so ["a.jpg","b.jpg"] becomes two
			// entries, each with API.IMAGE_URL in front.
			List<String> list = JSON.parseArray(item.ImgList, String.class);
			ArrayList<String> images = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				images.add(API.IMAGE_URL + list.get(i));
			}
			gv_images.setAdapter(new GridImageAdapter(mContext, images));
			gv_images.setVisibility(View.VISIBLE);
		}

		TextView tv_content = helper.getView(R.id.tv_content);
		// The text view is reset for the same recycling reason, and is shown again only when Title
		// is non-empty.
		tv_content.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.Title)) {
			tv_content.setText(item.Title);
			tv_content.setVisibility(View.VISIBLE);
		}

		TextView tv_talk_count = helper.getView(R.id.tv_talk_count);
		// getView can yield null when the layout has no such id, so the count views are set only
		// if present.
		if (tv_talk_count != null) {
			tv_talk_count.setText("" + item.CommentCount);
		}

		final TextView tv_praise_count = helper.getView(R.id.tv_praise_count);
		if (tv_praise_count != null) {
			tv_praise_count.setText("" + item.GoodCount);
			tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(item.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
			tv_praise_count.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passing !IsGood makes one tap toggle: a liked item requests an unlike and
					// vice versa.
					addPraise(item.Id, !item.IsGood, item, tv_praise_count);
				}
			});
		}

		helper.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, RedEnvelopeDetailsActivity.class).putExtra("id", item.Id));
			}
		});

		iv_user_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, UserDetailsActivity.class).putExtra("id", item.UserId));
			}
		});
	}

	/**
	 * Sends the same RedEnvelopesGood request for both like and unlike, with only the token map
	 * and the id, so the server infers the direction; isPraise picks the loading text, the error
	 * text and how the local count moves. The request is tagged with the view's request tag.
	 */
	public void addPraise(String id, final boolean isPraise, final RedEnvelopeList dataBean, final TextView tv_praise_count) {
		IBaseView mView = (IBaseView) mContext;
		mView.showLoading(isPraise ? "正在点赞..." : "正在取消点赞...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		ZmVolley.request(new ZmStringRequest(API.RedEnvelopesGood, params, new VolleySuccessListener(mView, "点赞/取消点赞", 3) {

			@Override
			public void onSuccessResponse(String response) {
				// The count is adjusted locally rather than refetched: GoodCount 5 liked becomes
				// 6, and unliked becomes 4.
				dataBean.IsGood = isPraise;
				if (isPraise) {
					dataBean.GoodCount++;
				} else {
					dataBean.GoodCount--;
				}
				// The TextView passed in is the one captured at bind time, so it is updated
				// directly instead of calling notifyDataSetChanged.
				if (tv_praise_count != null) {
					tv_praise_count.setText("" + dataBean.GoodCount);
					tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(dataBean.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
				}
			}
		}, new VolleyErrorListener(mView, "点赞/取消点赞", isPraise ? "点赞失败，请稍后再试！" : "取消点赞失败，请稍后再试！")), mView.getRequestTag());
	}
}
