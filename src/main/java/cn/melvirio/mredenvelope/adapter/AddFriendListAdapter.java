/*
 * Binds each suggested user to a row with an avatar, a name and an add button. Pressing the button
 * sends an add-friend request, and once the success listener fires that user is dropped from the
 * list. The hosting context serves both as the screen that shows progress and as the owner of the
 * request tag.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.FriendList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddFriendListAdapter extends BaseQuickAdapter<FriendList, BaseViewHolder> {

	public AddFriendListAdapter(int layoutResId, @Nullable List<FriendList> data) {
		super(R.layout.item_add_friend_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, FriendList item) {
		// The avatar URL is the image base plus HeadImg, and default_avatar is the placeholder.
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar),
				R.drawable.default_avatar);
		helper.setText(R.id.tv_user_name, item.Name);

		helper.getView(R.id.tv_add_friend).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter's context must implement IBaseView, otherwise this cast throws
				// ClassCastException when the button is pressed.
				final IBaseView mView = (IBaseView) mContext;
				mView.showLoading("正在添加好友...");

				Map<String, String> params = API.getUserTokenMap();
				// The token map from API gets the target user's Id added under the key "id".
				params.put("id", item.Id);
				ZmStringRequest request = new ZmStringRequest(API.SendAddGoodFriendApply, params, new VolleySuccessListener(mView, "添加好友", 3) {

					@Override
					public void onSuccessResponse(String result) {
						// The exact bean bound to this row is removed from the backing list, and
						// the whole list is redrawn.
						mData.remove(item);
						notifyDataSetChanged();
					}
				}, new VolleyErrorListener(mView, "添加好友", "添加好友失败，请稍后再试！"));
				// Tagging the request with the screen's request tag groups this call with that
				// screen's other requests.
				ZmVolley.request(request, mView.getRequestTag());
			}
		});
	}
}
