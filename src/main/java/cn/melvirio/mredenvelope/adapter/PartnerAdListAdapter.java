/*
 * Binds partner ad-slot rows. Each row shows either an empty slot that can be rented or a slot
 * already held by a user, and its buttons open the purchase screen or the ad's web page. convert
 * first resets the optional views to the empty-slot layout. It then reveals parts of the row from
 * UserId, DataId, AdvertiType and IsBespeak. Both purchase launches use request code 888 through
 * startActivityForResult, so the hosting Activity gets the result in onActivityResult.
 */
package cn.melvirio.mredenvelope.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.PartnerAdList;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.ui.first.activity.BuyPartnerAdActivity;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PartnerAdListAdapter extends BaseQuickAdapter<PartnerAdList, BaseViewHolder> {

    public PartnerAdListAdapter(int layoutResId, @Nullable List<PartnerAdList> data) {
        super(R.layout.item_partner_ad_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PartnerAdList item) {

        // The divider shows only on the first row.
        helper.setGone(R.id.line, helper.getLayoutPosition() == 0);

        // Rows are recycled, so the visibility resets below must run before the branches. Without
        // them, a row last bound to an occupied slot would keep its cover, title or type tag when
        // reused for an empty slot.
        View ll_ad_empty = helper.getView(R.id.ll_ad_empty);
        TextView tv_ad_price = (TextView) helper.getView(R.id.tv_ad_price);
        TextView tv_buy_ad = (TextView) helper.getView(R.id.tv_buy_ad);
        ImageView iv_ad_cover = (ImageView) helper.getView(R.id.iv_ad_cover);
        TextView tv_ad_title = (TextView) helper.getView(R.id.tv_ad_title);
        TextView tv_ad_sales = (TextView) helper.getView(R.id.tv_ad_sales);
        View ll_ad_type = helper.getView(R.id.ll_ad_type);
        TextView tv_ad_time = (TextView) helper.getView(R.id.tv_ad_time);
        TextView tv_ad_buy = (TextView) helper.getView(R.id.tv_ad_buy);

        ll_ad_empty.setVisibility(View.VISIBLE);
        iv_ad_cover.setVisibility(View.GONE);
        tv_ad_title.setVisibility(View.GONE);
        tv_ad_sales.setVisibility(View.GONE);
        ll_ad_type.setVisibility(View.GONE);
        // UserId "0" marks an unoccupied slot. AdvertiType 1 shows no price and a fixed label.
        // Every other type shows the daily price, built as get2Point(Price) followed by the
        // per-day unit.
        if (TextUtils.equals(item.UserId, "0")) {
            if (item.AdvertiType == 1) {
                tv_ad_price.setVisibility(View.GONE);
                tv_buy_ad.setText("合伙人专属广告位");
            } else {
                tv_ad_price.setVisibility(View.VISIBLE);
                tv_buy_ad.setText("我要租广告位");
                tv_ad_price.setText(AtyUtils.get2Point(item.Price) + "元/天");
            }
        } else {
            // For an occupied slot, DataId "0" means the holder has attached no content yet, so
            // only the sales view shows. Otherwise the cover is loaded from API.IMAGE_URL plus
            // CoverImgUrl, and the title is shown.
            ll_ad_empty.setVisibility(View.GONE);
            if (TextUtils.equals(item.DataId, "0")) {
                tv_ad_sales.setVisibility(View.VISIBLE);
            } else {
                iv_ad_cover.setVisibility(View.VISIBLE);
                tv_ad_title.setVisibility(View.VISIBLE);
                MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImgUrl, iv_ad_cover);
                tv_ad_title.setText(item.TitleName);
            }
            ll_ad_type.setVisibility(View.VISIBLE);
            // The type tag follows the same rule as the empty-slot price: AdvertiType 1 gets the
            // fixed label, and any other value gets the formatted daily price.
            helper.setText(R.id.tv_ad_type, item.AdvertiType == 1 ? "合伙人专属" : AtyUtils.get2Point(item.Price) + "元/天");
            tv_ad_time.setText("剩余" + item.Days + "天");
            // When IsBespeak is true the buy button is visible, so the remaining-days text keeps
            // left alignment beside it. Otherwise it aligns right.
            tv_ad_time.setGravity(item.IsBespeak ? Gravity.CENTER_VERTICAL : (Gravity.CENTER_VERTICAL | Gravity.RIGHT));
            tv_ad_buy.setVisibility(item.IsBespeak ? View.VISIBLE : View.GONE);
        }

        // Listeners are reassigned on every bind so each one captures the current item rather than
        // one from a recycled row. This button sends the slot Id and type 1.
        tv_ad_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).startActivityForResult(new Intent(mContext, BuyPartnerAdActivity.class)
                        .putExtra("id", item.Id)
                        .putExtra("type", 1), 888);
            }
        });
        tv_buy_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unoccupied slots with AdvertiType above 1 open the purchase screen, so
                // tapping the label on a type-1 slot does nothing. This launch sends no type
                // extra, unlike the buy button above.
                if (TextUtils.equals(item.UserId, "0") && item.AdvertiType > 1) {
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, BuyPartnerAdActivity.class)
                            .putExtra("id", item.Id), 888);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unoccupied row does nothing. An occupied slot without content shows a
                // toast, and one with content opens WebViewActivity with type 9 and its DataId.
                if (!TextUtils.equals(item.UserId, "0")) {
                    if (TextUtils.equals(item.DataId, "0")) {
                        AtyUtils.showShort(mContext, "该广告位暂未添加广告", false);
                    } else {
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                                .putExtra("type", 9)
                                .putExtra("id", item.DataId));
                    }
                }
            }
        });
    }
}
