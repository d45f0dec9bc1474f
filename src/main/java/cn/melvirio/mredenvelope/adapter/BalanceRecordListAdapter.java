/*
 * Shows balance records with a type icon, a title, a time and a signed amount. The record type
 * picks both the icon, from a table indexed by type, and the sign shown before the amount.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.BalanceRecordList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BalanceRecordListAdapter extends BaseQuickAdapter<BalanceRecordList, BaseViewHolder> {

	public BalanceRecordListAdapter(int layoutResId, @Nullable List<BalanceRecordList> data) {
		super(R.layout.item_balance_record_list, data);
	}

	/**
	 * Icons indexed by RecordType. Types 0 to 5 each have their own drawable, and 6 to 17 all
	 * reuse record_type_00.
	 */
	int[] typeBg = { R.drawable.record_type_00, R.drawable.record_type_01, R.drawable.record_type_02, R.drawable.record_type_03,
			R.drawable.record_type_04, R.drawable.record_type_05, R.drawable.record_type_00, R.drawable.record_type_00, R.drawable.record_type_00,
			R.drawable.record_type_00, R.drawable.record_type_00, R.drawable.record_type_00, R.drawable.record_type_00, R.drawable.record_type_00,
			R.drawable.record_type_00, R.drawable.record_type_00, R.drawable.record_type_00, R.drawable.record_type_00 };

	@Override
	protected void convert(BaseViewHolder helper, BalanceRecordList item) {

		// A type outside 0 to 17 throws ArrayIndexOutOfBoundsException here and falls back to
		// record_type_00. For example, type 20 or -1 shows the type 0 icon.
		try {
			helper.setImageResource(R.id.iv_record_type, typeBg[item.RecordType]);
		} catch (Exception e) {
			helper.setImageResource(R.id.iv_record_type, typeBg[0]);
		}

		String str = "+";
		// Types 10, 11 and 16 show a minus sign and all others a plus, with Money displayed
		// unsigned. For example, type 11 with Money 5 shows "-" followed by API.get4Point(5).
		if (item.RecordType == 10 || item.RecordType == 11 || item.RecordType == 16) {
			str = "-";
		}
		helper.setText(R.id.tv_record_title, item.RecordTypeStr);
		helper.setText(R.id.tv_record_time, item.AddTime);
		helper.setText(R.id.tv_record_money, str + API.get4Point(item.Money));
	}
}
