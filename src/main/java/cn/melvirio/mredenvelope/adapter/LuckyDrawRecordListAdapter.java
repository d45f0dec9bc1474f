/*
 * Shows lucky-draw records as two text lines, the AddTime string and the DataContent string.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.LuckyDrawRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LuckyDrawRecordListAdapter extends BaseQuickAdapter<LuckyDrawRecordList, BaseViewHolder> {

	public LuckyDrawRecordListAdapter(int layoutResId, @Nullable List<LuckyDrawRecordList> data) {
		super(R.layout.item_lucky_draw_record_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, LuckyDrawRecordList item) {
		// AddTime is shown exactly as received, without the date formatting used in other lists.
		helper.setText(R.id.tv_record_time, item.AddTime);
		helper.setText(R.id.tv_record_remark, item.DataContent);
	}
}
