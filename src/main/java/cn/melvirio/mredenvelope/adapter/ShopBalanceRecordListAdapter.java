/*
 * Binds shop balance records as rows of avatar, user name, time and a signed amount.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.ShopBalanceRecordList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopBalanceRecordListAdapter extends BaseQuickAdapter<ShopBalanceRecordList, BaseViewHolder> {

    public ShopBalanceRecordListAdapter(int layoutResId, @Nullable List<ShopBalanceRecordList> data) {
        super(R.layout.item_shop_balance_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBalanceRecordList item) {

        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.HeadImg,
                (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.UserName);
        helper.setText(R.id.tv_user_time, item.AddTime);

        // The sign comes only from UserId. "0" gives a minus, and any other value, including null,
        // gives a plus. For example, Money 5 with UserId "0" shows a minus, then get2Point(5),
        // then the yuan unit.
        String Type = "+";
        if (TextUtils.equals(item.UserId, "0")) {
            Type = "-";
        }
        helper.setText(R.id.tv_user_amount, Type + AtyUtils.get2Point(item.Money) + "元");
    }
}
