/*
 * Binds rows of users tied to a red envelope, showing avatar, name, time and amount. Tapping a row
 * opens UserDetailsActivity with that user's Id. The avatar loads from API.IMAGE_URL plus HeadImg,
 * with default_avatar passed to the image loader as well.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.RedEnvelopeUserList;
import cn.melvirio.mredenvelope.ui.first.activity.UserDetailsActivity;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RedEnvelopeUserListAdapter extends BaseQuickAdapter<RedEnvelopeUserList, BaseViewHolder> {

    public RedEnvelopeUserListAdapter(int layoutResId, @Nullable List<RedEnvelopeUserList> data) {
        super(R.layout.item_red_envelope_user_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RedEnvelopeUserList item) {

        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.HeadImg,
                (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.Name);
        // AddTime is shown exactly as received, with no re-formatting.
        helper.setText(R.id.tv_user_time, item.AddTime);
        // Money goes through get2Point, and the yuan unit is appended.
        helper.setText(R.id.tv_user_amount, AtyUtils.get2Point(item.Money) + "元");

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
                        .putExtra("id", item.Id));
            }
        });
    }
}
