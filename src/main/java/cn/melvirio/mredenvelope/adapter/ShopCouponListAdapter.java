/*
 * Shows shop coupons as cards. The background colour reflects whether the coupon has been
 * received, the amount is prefixed by a smaller currency sign, and a minimum-spend line sits
 * below.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.CouponList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopCouponListAdapter extends BaseQuickAdapter<CouponList, BaseViewHolder> {

	public ShopCouponListAdapter(int layoutResId, @Nullable List<CouponList> data) {
		super(R.layout.item_shop_coupon_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CouponList item) {
		// Not received gives the default image background colour; received gives the theme colour.
		helper.setBackgroundColor(R.id.ll_coupon, ContextCompat.getColor(mContext, !item.IsReceive ? R.color.colorDefaultImgBg : R.color.colorTheme));
		// The currency sign is drawn at 0.4 of normal size, so the amount itself stands out.
		helper.setText(R.id.tv_coupon_sub_money, SpannableStringUtils.getBuilder("¥ ")
				.setProportion(0.4f).append(item.Money).create());
		helper.setText(R.id.tv_coupon_full_money, "满" + item.MinMoney + "元使用");
	}

}
