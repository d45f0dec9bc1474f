/*
 * Binds rows of redeem codes, each showing the date it was added, the code, and a draw status.
 * Winning codes are highlighted in the theme color. formatData cuts AddTime down from a full
 * timestamp to its date part before display.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.RedEnvelopeCodeList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedEnvelopeCodeListAdapter extends BaseQuickAdapter<RedEnvelopeCodeList, BaseViewHolder> {

    public RedEnvelopeCodeListAdapter(int layoutResId, @Nullable List<RedEnvelopeCodeList> data) {
        super(R.layout.item_red_envelope_code_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedEnvelopeCodeList item) {

        helper.setText(R.id.tv_date, formatData(item.AddTime));
        helper.setText(R.id.tv_code, item.RedeemCode);

        // Status 0, 1 and 2 each map to their own state label. Any other value sets no state text.
        switch (item.Status) {
            case 0:
                helper.setText(R.id.tv_state, "未开奖");
                break;
            case 1:
                helper.setText(R.id.tv_state, "未中奖");
                break;
            case 2:
                helper.setText(R.id.tv_state, "已中奖");
                break;
        }

        // Only Status 2 uses colorTheme for both the code and the state. Every other status uses
        // colorText for the code and colorTextDarkerGray for the state.
        helper.setTextColor(R.id.tv_code, ContextCompat.getColor(
                mContext, item.Status == 2 ? R.color.colorTheme : R.color.colorText));
        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(
                mContext, item.Status == 2 ? R.color.colorTheme : R.color.colorTextDarkerGray));
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" form and re-formats it as "yyyy-MM-dd", dropping the time.
     * If time is null or unparsable, the exception is caught and the input is returned unchanged.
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
