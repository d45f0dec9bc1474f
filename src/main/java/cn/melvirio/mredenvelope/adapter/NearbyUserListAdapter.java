/*
 * Binds nearby users to rows with avatar, name, distance and last login time, and opens the user
 * details screen with the user's Id on tap.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.NearbyUserList;
import cn.melvirio.mredenvelope.ui.first.activity.UserDetailsActivity;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NearbyUserListAdapter extends BaseQuickAdapter<NearbyUserList, BaseViewHolder> {

    public NearbyUserListAdapter(int layoutResId, @Nullable List<NearbyUserList> data) {
        super(R.layout.item_nearby_user_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyUserList item) {
        // HeadImg is a relative path, so API.IMAGE_URL is prefixed.
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.HeadImg, helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.Name);
        // The distance text comes from the bean's own formatDistance.
        helper.setText(R.id.tv_user_distance, item.formatDistance());
        // LastOperationTime is shown raw after the 上次登录： label, without reformatting.
        helper.setText(R.id.tv_user_time, "上次登录：" + item.LastOperationTime);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, UserDetailsActivity.class).putExtra("id", item.Id));
            }
        });
    }

}
