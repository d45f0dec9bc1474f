/*
 * Shows one purchase record per row. Each row has the shop, the bought goods with price and count,
 * and either a verify code or a verify time depending on BuyStatus.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.BuyGoodsRecordList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BuyGoodsRecordListAdapter extends BaseQuickAdapter<BuyGoodsRecordList, BaseViewHolder> {

	public BuyGoodsRecordListAdapter(int layoutResId, @Nullable List<BuyGoodsRecordList> data) {
		super(R.layout.item_buy_goods_record_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, BuyGoodsRecordList item) {

		// The shop image uses default_avatar as its placeholder, while the goods image below has
		// none.
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.ShopImg, (ImageView) helper.getView(R.id.iv_shop_cover),
				R.drawable.default_avatar);
		helper.setText(R.id.tv_shop_name, item.ShopName);
		helper.setText(R.id.tv_add_time, "购买时间：" + item.AddTime);

		MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.GoodsImg, (ImageView) helper.getView(R.id.iv_goods_cover));
		// setVisible hides a view as INVISIBLE and keeps its space, unlike setGone. The coupon
		// badge shows when GoodsCashCoupons is non-empty, and the type badge only when RecordType
		// equals "1"; a null RecordType counts as not equal.
		helper.setVisible(R.id.iv_use_coupon, !TextUtils.isEmpty(item.GoodsCashCoupons));
		helper.setVisible(R.id.iv_goods_type, TextUtils.equals(item.RecordType, "1"));
		helper.setText(R.id.tv_goods_name, item.GoodsName);
		helper.setText(R.id.tv_goods_price, "¥ " + item.GoodsPrice);
		helper.setText(R.id.tv_goods_count, "x" + item.Count);
		// The code after the label is drawn in the theme color. It is built even when BuyStatus
		// then hides the view.
		helper.setText(R.id.tv_verify_code, SpannableStringUtils.getBuilder("验证码：").append(item.IdentifyingCode).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTheme)).create());
		// setGone with true shows the view. BuyStatus 0 shows the verify code and the end line,
		// BuyStatus 1 the verify time. Any other value hides all three.
		helper.setGone(R.id.tv_verify_code, item.BuyStatus == 0);
		// The verify time text is set on every bind whatever the status, and only its visibility
		// depends on BuyStatus.
		helper.setText(R.id.tv_verify_time, "验证时间：" + item.ValidateTime);
		helper.setGone(R.id.tv_verify_time, item.BuyStatus == 1);

		helper.setGone(R.id.line_end, item.BuyStatus == 0);
	}
}
