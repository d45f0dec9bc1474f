/*
 * Binds praise messages to rows with the sender's avatar, name and a date-only time plus the first
 * red envelope image. A tap opens the envelope details screen for the message's DataId.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.MessagePraiseList;
import cn.melvirio.mredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessagePraiseListAdapter extends BaseQuickAdapter<MessagePraiseList, BaseViewHolder> {

    public MessagePraiseListAdapter(int layoutResId, @Nullable List<MessagePraiseList> data) {
        super(R.layout.item_message_praise_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessagePraiseList item) {
        // The divider's visibility depends on whether this row sits at layout position 0, so the
        // first row is treated apart from the rest.
        helper.setGone(R.id.line, helper.getLayoutPosition() == 0);
        // Avatar and cover paths are stored relative, so API.IMAGE_URL is prefixed before loading.
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.UserImg, helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.UserName);
        helper.setText(R.id.tv_msg_add_time, formatData(item.AddTime));
        // A null or empty image list skips the cover load entirely.
        if (item.RedImgList1 != null && item.RedImgList1.size() > 0) {
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.RedImgList1.get(0), helper.getView(R.id.iv_msg_cover));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the item read in memory only; the row is not redrawn here.
                item.IsRead = true;
                mContext.startActivity(new Intent(mContext, RedEnvelopeDetailsActivity.class).putExtra("id", item.DataId));
            }
        });
    }

    /**
     * Parses the server time as yyyy-MM-dd HH:mm:ss and re-formats it with the time of day
     * dropped. Null or unparseable input is caught and the original string is returned unchanged,
     * so the row then shows the raw value.
     */
    private String formatData(String time) {
        String result = time;
        try {
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd");
            Date resultDate = formatFrom.parse(time);
            result = formatTo.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
