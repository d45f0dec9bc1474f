/*
 * Binds districts as expandable rows. The header shows the area name and remaining days with an up
 * or down arrow, and each row hosts a nested RecyclerView of that district's ad slots built with
 * MyDistrictAdListAdapter. The expanded state lives in the item's isShow flag, and the type and
 * callback listener are passed down so slot actions reach the same listener for every district.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.MyDistrictList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyDistrictListAdapter extends BaseQuickAdapter<MyDistrictList, BaseViewHolder> {

    private int type;
    private OnCallbackListener onCallbackListener;

    public MyDistrictListAdapter(int layoutResId, @Nullable List<MyDistrictList> data, OnCallbackListener onCallbackListener, int type) {
        super(R.layout.item_my_district_list, data);
        this.type = type;
        this.onCallbackListener = onCallbackListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDistrictList item) {
        helper.setText(R.id.tv_ad_area, item.ProvinceName + item.CityName + item.CountyName);
        final TextView tv_ad_day = helper.getView(R.id.tv_ad_day);
        tv_ad_day.setText("剩余" + item.Days + "天");
        // The arrow and the list visibility are both set from isShow on each bind, so a recycled
        // row matches its current item.
        tv_ad_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isShow ? R.drawable.up : R.drawable.down, 0);
        final RecyclerView rv_ad = helper.getView(R.id.rv_ad);
        // A fresh layout manager and nested adapter over item.List are created on every bind.
        rv_ad.setLayoutManager(new LinearLayoutManager(mContext));
        rv_ad.setAdapter(new MyDistrictAdListAdapter(0, item.List, onCallbackListener, type));
        rv_ad.setVisibility(item.isShow ? View.VISIBLE : View.GONE);
        tv_ad_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the toggle on the item rather than on the view keeps the expanded state
                // when the row is rebound after scrolling.
                item.isShow = !item.isShow;
                tv_ad_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isShow ? R.drawable.up : R.drawable.down, 0);
                rv_ad.setVisibility(item.isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

}
