/*
 * Binds one row per partner region, showing its total income and a collapsible nested list of
 * income records. The expanded state lives in each item's isShow flag on the data object, so it
 * survives view recycling. convert restores the arrow icon and the nested list's visibility from
 * that flag. The click handler flips the flag and updates both views directly, without notifying
 * the adapter.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.PartnerIncomeList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PartnerIncomeListAdapter extends BaseQuickAdapter<PartnerIncomeList, BaseViewHolder> {

    public PartnerIncomeListAdapter(int layoutResId, @Nullable List<PartnerIncomeList> data) {
        super(R.layout.item_partner_income_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PartnerIncomeList item) {

        // The area text joins the province, city and county names with no separator.
        helper.setText(R.id.tv_partner_area, item.ProvinceName + item.CityName + item.CountyName);

        final TextView tv_partner_price = (TextView) helper.getView(R.id.tv_partner_price);
        tv_partner_price.setText(AtyUtils.get2Point(item.Money) + "元");
        tv_partner_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                item.isShow ? R.drawable.up : R.drawable.down, 0);

        final RecyclerView rv_record = (RecyclerView) helper.getView(R.id.rv_record);
        // A new layout manager and BalanceRecordListAdapter are created on every bind, so the
        // nested list always shows this item's IncomeList and never that of a recycled row.
        rv_record.setLayoutManager(new LinearLayoutManager(mContext));
        rv_record.setAdapter(new BalanceRecordListAdapter(0, item.IncomeList));
        rv_record.setVisibility(item.isShow ? View.VISIBLE : View.GONE);

        tv_partner_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the item first, so a later rebind of this row matches
                // what the user sees now.
                item.isShow = !item.isShow;
                tv_partner_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        item.isShow ? R.drawable.up : R.drawable.down, 0);
                rv_record.setVisibility(item.isShow ? View.VISIBLE : View.GONE);
            }
        });
    }
}
