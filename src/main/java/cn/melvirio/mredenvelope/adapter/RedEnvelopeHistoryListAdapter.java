/*
 * Binds a timeline of red envelope posts. Each row shows day and month, an optional year header, a
 * cover image, the title, and read, comment and like counts. Every date part comes from
 * getYearMonthDay, which parses AddTime with the shared formatter field. A year header appears
 * only when isShowYear was passed as true, and then only on the first row or where the year
 * differs from the previous item in mData. Tapping a row raises the shown read count and opens
 * RedEnvelopeDetailsActivity.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.RedEnvelopeHistoryList;
import cn.melvirio.mredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RedEnvelopeHistoryListAdapter extends BaseQuickAdapter<RedEnvelopeHistoryList, BaseViewHolder> {

    /**
     * One parser is shared by every bind. SimpleDateFormat is not thread-safe, so this depends on
     * convert and getYearMonthDay running on the UI thread.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private boolean isShowYear;

    public RedEnvelopeHistoryListAdapter(int layoutResId, @Nullable List<RedEnvelopeHistoryList> data, boolean isShowYear) {
        super(R.layout.item_red_envelope_history_list, data);
        this.isShowYear = isShowYear;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RedEnvelopeHistoryList item) {

        int position = helper.getLayoutPosition();

        TextView tv_year = (TextView) helper.getView(R.id.tv_year);
        // Hidden first so a recycled row that showed a header does not keep it.
        tv_year.setVisibility(View.GONE);
        if (isShowYear) {
            // The literal 1 passed as field equals Calendar.YEAR.
            tv_year.setText(getYearMonthDay(item.AddTime, 1) + "年");
            if (position == 0) {
                tv_year.setVisibility(View.VISIBLE);
            } else {
                // Headers follow list order, not sorting done here. For example, if the items at
                // positions 3 and 4 fall in different years, row 4 shows a header.
                if (getYearMonthDay(item.AddTime, 1) != getYearMonthDay(mData.get(position - 1).AddTime, 1)) {
                    tv_year.setVisibility(View.VISIBLE);
                }
            }
        }
        // The day is shown at full size and the month after it at 0.6 proportion. Calendar.MONTH
        // is zero-based, hence the +1, so a March date shows month 3.
        helper.setText(R.id.tv_day_month, SpannableStringUtils.getBuilder(
                AtyUtils.formatInt(getYearMonthDay(item.AddTime, Calendar.DATE)))
                .append(AtyUtils.formatInt(getYearMonthDay(item.AddTime, Calendar.MONTH) + 1) + "月").setProportion(0.6f).create());

        // Only the first image is used as the cover. With no images, the ImageView is cleared.
        if (item.ImgUrlList != null && item.ImgUrlList.size() > 0) {
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.ImgUrlList.get(0), (ImageView) helper.getView(R.id.iv_image_cover));
        } else {
            ((ImageView) helper.getView(R.id.iv_image_cover)).setImageDrawable(null);
        }
        helper.setText(R.id.tv_content, item.Title);
        helper.setText(R.id.tv_read_count, item.LookCount + "");
        helper.setText(R.id.tv_talk_count, item.CommentCount + "");

        final TextView tv_praise_count = (TextView) helper.getView(R.id.tv_praise_count);
        tv_praise_count.setText(item.GoodCount + "");
        tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(item.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read count rises only on this item and this row's text.
                item.LookCount = item.LookCount + 1;
                helper.setText(R.id.tv_read_count, item.LookCount + "");
                // Prefers RedEnvelopesId and falls back to Id when it is null or empty.
                String id = item.RedEnvelopesId;
                if (TextUtils.isEmpty(id)) {
                    id = item.Id;
                }
                mContext.startActivity(new Intent(mContext, RedEnvelopeDetailsActivity.class).putExtra("id", id));
            }
        });
    }

    // 需要一个成员变量formatter
    public int getYearMonthDay(String AddTime, int field) {
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        // The Calendar starts at the current time. If AddTime cannot be parsed, the exception is
        // printed and the requested field of the current time is returned instead. field must be a
        // Calendar field constant.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(AddTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.get(field);
    }
}
