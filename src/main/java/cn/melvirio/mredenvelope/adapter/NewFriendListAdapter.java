/*
 * Binds friend requests to rows with either an accept button or an accepted label, and accepts a
 * request through the AddGoodFriend API. A successful request sets the item to status 2, swaps the
 * button for the label in place and posts a FriendEvent(1) on the event bus.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.NewFriendList;
import cn.melvirio.mredenvelope.event.FriendEvent;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NewFriendListAdapter extends BaseQuickAdapter<NewFriendList, BaseViewHolder> {

    public NewFriendListAdapter(int layoutResId, @Nullable List<NewFriendList> data) {
        super(R.layout.item_new_friend_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NewFriendList item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.UserImg, helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.UserName);
        // Status 2 means accepted: only then is the accepted label shown instead of the button.
        helper.setGone(R.id.tv_agree, item.ApplyStatus != 2);
        helper.setGone(R.id.tv_agreed, item.ApplyStatus == 2);
        helper.getView(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 sends a request; any status other than 1 or 2 shows the button,
                // but a tap does nothing.
                if (item.ApplyStatus == 1) {
                    // The hosting context must implement IBaseView, otherwise this cast throws
                    // ClassCastException.
                    IBaseView mView = (IBaseView) mContext;
                    mView.showLoading("正在添加好友...");
                    // The request carries the user token map from API plus this request's Id.
                    Map<String, String> params = API.getUserTokenMap();
                    params.put("id", item.Id);
                    ZmVolley.request(new ZmStringRequest(API.AddGoodFriend, params, new VolleySuccessListener(mView, "添加好友", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            // Changes the in-memory status first, so later rebinds of this item
                            // also show the accepted state.
                            item.ApplyStatus = 2;
                            helper.setGone(R.id.tv_agree, item.ApplyStatus != 2);
                            helper.setGone(R.id.tv_agreed, item.ApplyStatus == 2);
                            BusProvider.getInstance().post(new FriendEvent(1));
                        }
                    }, new VolleyErrorListener(mView, "添加好友", "添加好友失败，请稍后再试！")), mView.getRequestTag());
                }
            }
        });
    }

}
