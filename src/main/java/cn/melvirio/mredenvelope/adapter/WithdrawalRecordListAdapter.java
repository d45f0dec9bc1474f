/*
 * Binds each withdrawal record to a row showing its type text, its time and its amount formatted
 * by get2Point. The rows keep no state beyond the list data and have no click handling.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.WithdrawalRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WithdrawalRecordListAdapter extends BaseQuickAdapter<WithdrawalRecordList, BaseViewHolder> {

	public WithdrawalRecordListAdapter(int layoutResId, @Nullable List<WithdrawalRecordList> data) {
		super(R.layout.item_withdrawal_record_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, WithdrawalRecordList item) {
		helper.setText(R.id.tv_record_title, item.WithdrawTypeStr);
		helper.setText(R.id.tv_record_time, item.AddTime);
		// The amount is shown bare, without the 元 suffix that the rank rows append.
		helper.setText(R.id.tv_record_money, AtyUtils.get2Point(item.Amount));
	}
}
