/*
 * Binds system notices to rows with a formatted time, title, summary and unread badge. A tap marks
 * the notice read, updates the badge at once and opens a web page screen for the notice Id.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.MessageSystemList;
import cn.melvirio.mredenvelope.ui.WebViewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageSystemListAdapter extends BaseQuickAdapter<MessageSystemList, BaseViewHolder> {

    public MessageSystemListAdapter(int layoutResId, @Nullable List<MessageSystemList> data) {
        super(R.layout.item_message_system_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageSystemList item) {
        helper.setText(R.id.tv_msg_add_time, formatData(item.AddTime));
        helper.setText(R.id.tv_msg_title, item.Title);
        helper.setText(R.id.tv_msg_content, item.Summary);
        // The badge's visibility is driven by !IsRead, so it follows the read flag and is
        // recomputed on every bind, because views are recycled.
        helper.setGone(R.id.tv_msg_unread, !item.IsRead);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.IsRead = true;
                // Refreshes the badge in place through the captured holder instead of notifying
                // the adapter.
                helper.setGone(R.id.tv_msg_unread, !item.IsRead);
                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("id", item.Id));
            }
        });
    }

    /**
     * Converts yyyy-MM-dd HH:mm:ss into a two-digit year with 年, 月 and 日 markers plus hours and
     * minutes, dropping seconds; on any parse failure, including null, the input string is
     * returned as is.
     */
    private String formatData(String time) {
        String result = time;
        try {
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("yy年MM月dd日 HH:mm");
            Date resultDate = formatFrom.parse(time);
            result = formatTo.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
