/*
 * Lists partner regions, each with a title, a yearly price and a button that opens
 * BuyPartnerActivity for that region.
 */
package cn.melvirio.mredenvelope.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.BecomePartnerList;
import cn.melvirio.mredenvelope.ui.fifth.activity.BuyPartnerActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BecomePartnerListAdapter extends BaseQuickAdapter<BecomePartnerList, BaseViewHolder> {

	public BecomePartnerListAdapter(int layoutResId, @Nullable List<BecomePartnerList> data) {
		super(R.layout.item_become_parnter_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final BecomePartnerList item) {
		// setGone with true shows the view, so only the first row has the divider.
		helper.setGone(R.id.line, helper.getLayoutPosition() == 0);
		// The title is province, city and county joined without separators, then a fixed partner
		// suffix.
		helper.setText(R.id.tv_partner_title, item.ProvinceName + item.CityName + item.CountyName + "合伙人");
		// CostMoeny goes through AtyUtils.get2Point and gets a per-year suffix.
		helper.setText(R.id.tv_partner_price, AtyUtils.get2Point(item.CostMoeny) + "/年");
		helper.getView(R.id.tv_become_partner).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The context must be an Activity for startActivityForResult to be reachable. The
				// result returns to that activity with request code 999, and the item travels as
				// the "partner" extra, so its class must be one that putExtra accepts.
				Activity mActivity = (Activity) mContext;
				mActivity.startActivityForResult(new Intent(mContext, BuyPartnerActivity.class).putExtra("partner", item), 999);
			}
		});
	}
}
