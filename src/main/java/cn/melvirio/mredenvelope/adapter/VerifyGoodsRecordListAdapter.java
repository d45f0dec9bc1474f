/*
 * Binds goods purchase records to rows. Each row shows the buyer's avatar and name, the purchase
 * time, and the goods image, name, price and count. A coupon marker appears when the record
 * carries coupon text. BuyStatus decides whether the verification time and the end line appear.
 * Tapping a row opens the record details screen with the whole record passed as the "item" extra.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.VerifyGoodsRecordList;
import cn.melvirio.mredenvelope.ui.second.activity.VerifyGoodsRecordDetailsActivity;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VerifyGoodsRecordListAdapter extends BaseQuickAdapter<VerifyGoodsRecordList, BaseViewHolder> {

	public VerifyGoodsRecordListAdapter(int layoutResId, @Nullable List<VerifyGoodsRecordList> data) {
		super(R.layout.item_verify_goods_record_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final VerifyGoodsRecordList item) {
		helper.getLayoutPosition();
		String avatar = API.IMAGE_URL + item.UserImg;
		MyApplication.imageLoader.loadImage(avatar, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
		
		helper.setText(R.id.tv_user_name, item.UserName);
		helper.setText(R.id.tv_add_time, "购买时间："+item.AddTime);
		
		String goodsImg = API.IMAGE_URL + item.GoodsImg;
		MyApplication.imageLoader.loadImage(goodsImg, (ImageView) helper.getView(R.id.iv_goods_cover));
		
		// The coupon marker is visible only when GoodsCashCoupons is non-empty.
		helper.setVisible(R.id.iv_use_coupon, !TextUtils.isEmpty(item.GoodsCashCoupons));
		helper.setText(R.id.tv_goods_name, item.GoodsName);
		helper.setText(R.id.tv_goods_price, "¥ " + AtyUtils.get2Point(item.GoodsPrice));
		helper.setText(R.id.tv_goods_count, "x"+item.Count);
		helper.setText(R.id.tv_verify_time, "验证时间："+item.ValidateTime);
		// setGone shows a view when its flag is true and removes it from layout otherwise. So the
		// verification time appears only when BuyStatus is 1, the end line only when it is 0, and
		// any other status removes both.
		helper.setGone(R.id.tv_verify_time, item.BuyStatus == 1);
		helper.setGone(R.id.line_end, item.BuyStatus == 0);
		
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record can travel as an extra only because its type is Serializable or
				// Parcelable, which the putExtra overloads require.
				mContext.startActivity(new Intent(mContext, VerifyGoodsRecordDetailsActivity.class).putExtra("item", item));
			}
		});
	}
}
