/*
 * Binds the ad slots of one district, with each row in one of two states. An empty slot (DataId
 * "0") offers to place an ad. A filled slot shows the ad's cover, title and pricing, with edit and
 * delete buttons. The type given at construction switches labels between remaining days and
 * reserved days, and button taps are forwarded to the supplied OnCallbackListener with an action
 * code and the item.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.MyDistrictAdList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyDistrictAdListAdapter extends BaseQuickAdapter<MyDistrictAdList, BaseViewHolder> {

    /**
     * Receives code 1 from tv_add_ad, 2 from tv_ad_edit, 3 from tv_ad_del and 4 from tv_ad_buy;
     * when it is null, taps do nothing.
     */
    private OnCallbackListener onCallbackListener;
    /**
     * 0 selects the remaining-days wording and 发布广告; any other value selects the reserved-days
     * wording and 编辑广告.
     */
    private int type;

    public MyDistrictAdListAdapter(int layoutResId, @Nullable List<MyDistrictAdList> data, OnCallbackListener onCallbackListener, int type) {
        super(R.layout.item_my_district_ad_list, data);
        this.onCallbackListener = onCallbackListener;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDistrictAdList item) {
        helper.setGone(R.id.line, helper.getLayoutPosition() == 0);
        LinearLayout ll_ad_empty = helper.getView(R.id.ll_ad_empty);
        RelativeLayout rl_ad_full = helper.getView(R.id.rl_ad_full);
        LinearLayout ll_ad_type = helper.getView(R.id.ll_ad_type);
        TextView tv_add_ad = helper.getView(R.id.tv_add_ad);
        TextView tv_ad_buy = helper.getView(R.id.tv_ad_buy);
        TextView tv_ad_edit = helper.getView(R.id.tv_ad_edit);
        TextView tv_ad_del = helper.getView(R.id.tv_ad_del);
        // Every view is reset to the empty-slot state first, because a recycled holder may still
        // carry the filled state of a previous item.
        ll_ad_empty.setVisibility(View.VISIBLE);
        rl_ad_full.setVisibility(View.GONE);
        ll_ad_type.setVisibility(View.GONE);
        // The buy button depends only on IsBespeak and can show in both states.
        tv_ad_buy.setVisibility(item.IsBespeak ? View.VISIBLE : View.GONE);
        tv_ad_edit.setVisibility(View.GONE);
        tv_ad_del.setVisibility(View.GONE);
        // TextUtils.equals is null-safe, so a null DataId counts as filled and takes the else
        // branch.
        if (TextUtils.equals(item.DataId, "0")) {
            tv_add_ad.setText(type == 0 ? "发布广告" : "编辑广告");
            helper.setText(R.id.tv_ad_district, item.ProvinceName + item.CityName + item.CountyName);
            helper.setText(R.id.tv_ad_price, "(" + AtyUtils.get2Point(item.Price) + "元/天)");
            // For example, type 0 with Days 5 yields (剩余5天), while type 1 yields (已预约5天).
            helper.setText(R.id.tv_ad_day, (type == 0 ? "(剩余" : "(已预约") + item.Days + "天)");
        } else {
            ll_ad_empty.setVisibility(View.GONE);
            rl_ad_full.setVisibility(View.VISIBLE);
            ll_ad_type.setVisibility(View.VISIBLE);
            tv_ad_edit.setVisibility(View.VISIBLE);
            tv_ad_del.setVisibility(View.VISIBLE);
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImgUrl, helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_title, item.Title);
            // AdvertiType "1" replaces the price text with 合伙人专属.
            helper.setText(R.id.tv_ad_type, TextUtils.equals(item.AdvertiType, "1") ? "合伙人专属" : AtyUtils.get2Point(item.Price) + "元/天");
            helper.setText(R.id.tv_ad_time, type == 0 ? ("剩余" + item.Days + "天") : ("已预约" + item.Days + "天"));
        }
        // Listeners are set on every bind, including on views hidden in the current state, so each
        // click reports the item of the latest bind.
        tv_add_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, item);
                }
            }
        });
        tv_ad_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(2, item);
                }
            }
        });
        tv_ad_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(3, item);
                }
            }
        });
        tv_ad_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(4, item);
                }
            }
        });
    }

}
