/*
 * Binds coupons in one of two styles chosen at construction. In the default style each coupon is
 * drawn by its CouponStatus: status 0 in full color and any other status in light gray, with its
 * code, shop and days. In shop style every coupon uses the first background. When choosing is also
 * on, a tap toggles a selection flag kept on the coupon bean itself, which getSelectedCoupon later
 * gathers.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.CouponList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<CouponList, BaseViewHolder> {

	/**
	 * Backgrounds indexed by CouponStatus in the default style, so that style needs a status of 0,
	 * 1 or 2. Any other value throws ArrayIndexOutOfBoundsException in convert.
	 */
	private int[] bgs = { R.drawable.coupon_list_bg_01, R.drawable.coupon_list_bg_02, R.drawable.coupon_list_bg_03 };
	/**
	 * Both flags default to false, and isChoose only has an effect when isShop is true.
	 */
	private boolean isShop, isChoose;

	public CouponListAdapter(int layoutResId, @Nullable List<CouponList> data) {
		super(R.layout.item_coupon_list, data);
	}

	public CouponListAdapter(int layoutResId, @Nullable List<CouponList> data, boolean isShop) {
		super(R.layout.item_coupon_list, data);
		this.isShop = isShop;
	}

	public CouponListAdapter(int layoutResId, @Nullable List<CouponList> data, boolean isShop, boolean isChoose) {
		super(R.layout.item_coupon_list, data);
		this.isShop = isShop;
		this.isChoose = isChoose;
	}

	@Override
	protected void convert(BaseViewHolder helper, final CouponList item) {
		// The divider is shown only on the first row.
		helper.setGone(R.id.line, helper.getLayoutPosition() == 0);

		final ImageView iv_selected = helper.getView(R.id.iv_selected);
		// The tick is hidden on every bind because rows are reused, and only shop style with
		// choosing turns it back on.
		iv_selected.setVisibility(View.INVISIBLE);

		if (isShop) {
			helper.setImageResource(R.id.iv_coupon_bg, bgs[0]);
			helper.setText(R.id.tv_coupon_sub_money, SpannableStringUtils.getBuilder("¥ ").setProportion(0.4f).append(item.Money).create());
			helper.setText(R.id.tv_coupon_full_money, "满" + item.MinMoney + "元可用");
			helper.setText(R.id.tv_coupon_day, "有效期" + item.ValidityTerm + "天");
			helper.setTextColor(R.id.tv_coupon_day, ContextCompat.getColor(mContext, R.color.colorTextLighterGray));

			if (isChoose) {
				iv_selected.setVisibility(View.VISIBLE);
				iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
				// The click flips isSelected on the bean and redraws only this tick, without
				// notifying the adapter. Because the flag lives on the bean, the choice survives
				// scrolling and is redrawn on the next bind.
				helper.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						item.isSelected = !item.isSelected;
						iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
					}
				});
			}

		} else {
			helper.setImageResource(R.id.iv_coupon_bg, bgs[item.CouponStatus]);

			// Status 0 gets the theme color here and any other status gray. The same status test
			// picks each color below.
			helper.setTextColor(R.id.tv_coupon_sub_money,
					ContextCompat.getColor(mContext, item.CouponStatus == 0 ? R.color.colorTheme : R.color.colorTextLighterGray));
			helper.setText(R.id.tv_coupon_sub_money, SpannableStringUtils.getBuilder("¥ ").setProportion(0.4f).append(item.Money).create());

			helper.setTextColor(R.id.tv_coupon_full_money,
					ContextCompat.getColor(mContext, item.CouponStatus == 0 ? R.color.colorText : R.color.colorTextLighterGray));
			helper.setText(R.id.tv_coupon_full_money, "满" + item.MinMoney + "元可用");

			helper.setTextColor(R.id.tv_coupon_code,
					ContextCompat.getColor(mContext, item.CouponStatus == 0 ? R.color.colorTextDarkerGray : R.color.colorTextLighterGray));
			// The code line is filled only when IdentifyingCode is non-null, and cleared otherwise.
			if (item.IdentifyingCode != null) {
				helper.setText(R.id.tv_coupon_code, SpannableStringUtils.getBuilder("验证码 ").append(item.IdentifyingCode)
						.setForegroundColor(ContextCompat.getColor(mContext, item.CouponStatus == 0 ? R.color.colorTheme : R.color.colorTextLighterGray))
						.create());
			} else {
				helper.setText(R.id.tv_coupon_code, "");
			}

			helper.setTextColor(R.id.tv_coupon_store,
					ContextCompat.getColor(mContext, item.CouponStatus == 0 ? R.color.colorTextDarkerGray : R.color.colorTextLighterGray));
			helper.setText(R.id.tv_coupon_store, item.ShopName);

			helper.setTextColor(R.id.tv_coupon_day,
					ContextCompat.getColor(mContext, item.CouponStatus == 0 ? R.color.colorTextDarkerGray : R.color.colorTextLighterGray));
			// SurplusDay, when non-null, is shown instead of ValidityTerm. For example, SurplusDay
			// 3 with ValidityTerm 30 shows 3 days, and a null SurplusDay shows 30.
			helper.setText(R.id.tv_coupon_day, "有效期" + (item.SurplusDay == null ? item.ValidityTerm : item.SurplusDay) + "天");
		}
	}

	/**
	 * Returns a new list of the coupons whose isSelected is set, in adapter order. It is empty
	 * when nothing was tapped, and its entries are the adapter's own bean objects.
	 */
	public List<CouponList> getSelectedCoupon() {
		List<CouponList> listData = new ArrayList<>();
		for (int i = 0; i < mData.size(); i++) {
			CouponList item = mData.get(i);
			if (item.isSelected) {
				listData.add(item);
			}
		}
		return listData;
	}
}
