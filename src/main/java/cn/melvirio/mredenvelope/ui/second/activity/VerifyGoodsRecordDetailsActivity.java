/*
 * Shows the full details of one goods verification record that arrives as a serialized extra.
 * initIntent stores the record, initView binds the views and makes the phone number tappable, and
 * initData fills the views from the record. Tapping the phone first asks for the call permission,
 * then for confirmation, and only then places the call. initData uses both the record and the
 * bound views, so initIntent and initView must run before it.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.VerifyGoodsRecordList;
import cn.melvirio.mredenvelope.net.API;

import com.anthonycr.grant.PermissionsResultAction;

public class VerifyGoodsRecordDetailsActivity extends BaseActivity {

    private LinearLayout ll_order_contact;
    private TextView tv_order_contact_name;
    private TextView tv_order_contact_phone;
    private TextView tv_order_contact_address;
    private TextView tv_delivery_type;
    private TextView tv_order_remark;
    private TextView tv_coupon_price;
    private TextView tv_pay_price;
    private TextView tv_order_num;
    private TextView tv_order_add_time;
    private TextView tv_order_verify_time;

    private View line;
    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_add_time;
    private ImageView iv_goods_cover;
    private ImageView iv_use_coupon;
    private TextView tv_goods_name;
    private TextView tv_goods_price;
    private TextView tv_goods_count;
    private TextView tv_goods_old_price;
    private TextView tv_verify_time;

    private View line_end;

    /**
     * The record passed in the "item" extra; when the extra is missing it stays null and initData
     * leaves every view untouched.
     */
    private VerifyGoodsRecordList item;

    @Override
    public void initIntent(Intent intent) {
        item = (VerifyGoodsRecordList) intent.getSerializableExtra("item");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("商品验证记录")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_verify_goods_record_details);
    }

    @Override
    public void initView() {
        ll_order_contact = (LinearLayout) findViewById(R.id.ll_order_contact);
        tv_order_contact_name = (TextView) findViewById(R.id.tv_order_contact_name);
        tv_order_contact_phone = (TextView) findViewById(R.id.tv_order_contact_phone);
        tv_order_contact_address = (TextView) findViewById(R.id.tv_order_contact_address);
        tv_delivery_type = (TextView) findViewById(R.id.tv_delivery_type);
        tv_order_remark = (TextView) findViewById(R.id.tv_order_remark);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_add_time = (TextView) findViewById(R.id.tv_order_add_time);
        tv_order_verify_time = (TextView) findViewById(R.id.tv_order_verify_time);

        line = findViewById(R.id.line);
        // This divider is hidden as soon as it is bound, so it never shows on this screen.
        line.setVisibility(View.GONE);

        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        iv_goods_cover = (ImageView) findViewById(R.id.iv_goods_cover);
        iv_use_coupon = (ImageView) findViewById(R.id.iv_use_coupon);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        tv_goods_old_price = (TextView) findViewById(R.id.tv_goods_old_price);
        tv_verify_time = (TextView) findViewById(R.id.tv_verify_time);

        line_end = findViewById(R.id.line_end);

        // Tapping the contact phone starts the permission, confirmation and call sequence in
        // callUser.
        tv_order_contact_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                callUser();
			}
		});
    }

    /**
     * Requests the CALL_PHONE permission before anything else. On grant it shows a cancel/dial
     * dialog with the receiver's number, and the call is placed only if the user confirms. On
     * denial it shows a short toast asking the user to enable the permission, and no call is made.
     */
    private void callUser() {
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        requestPermissions(permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "拨打", "联系电话", item.ReceivedPhone, new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // Dials the same number that the dialog showed, read from the record at
                        // confirm time.
                        AtyUtils.callPhone((AfActivity) mActivity, item.ReceivedPhone);
                    }
                });
            }

            @Override
            public void onDenied(String permission) {
                AtyUtils.showShort(mActivity, "请开启拨打电话权限", false);
            }
        });
    }

    @Override
	public void initData() {
        // A null record leaves the layout as inflated, with no text or images filled in.
        if (item != null) {
            // Delivery type "1" hides the contact block and labels the order as in-store pickup.
            // Type "2" shows the receiver's name, phone and address and labels it as home
            // delivery. Any other value changes neither the contact block nor the delivery label.
            if (TextUtils.equals(item.DeliveryType, "1")) {
                ll_order_contact.setVisibility(View.GONE);
                tv_delivery_type.setText("到店自取");
            } else if (TextUtils.equals(item.DeliveryType, "2")) {
                ll_order_contact.setVisibility(View.VISIBLE);
                tv_order_contact_name.setText("收货人：" + item.ReceivedName);
                tv_order_contact_phone.setText(item.ReceivedPhone);
                // The address is built by joining province, city, district and street with no
                // separators between them.
                tv_order_contact_address.setText(item.ProvinceName + item.CityName + item.DistrictName + item.Address);
                tv_delivery_type.setText("送货上门");
            }

            tv_order_remark.setText(item.Remrk);
            // The discount is computed as the list total minus the amount actually paid, then
            // prefixed with a minus sign. For example, a price of 20 with a count of 3 and a
            // payment of 50 gives 60 − 50 = 10, shown as "-" followed by get2Point(10).
            tv_coupon_price.setText("-" + AtyUtils.get2Point(item.GoodsPrice * item.Count - item.Money));
            tv_pay_price.setText(AtyUtils.get2Point(item.Money));
            tv_order_num.setText(item.OrderNum);
            tv_order_add_time.setText(item.AddTime);

            // The verify time is shown only when BuyStatus is 1. Otherwise the text is set to
            // null, which clears the field.
            tv_order_verify_time.setText(item.BuyStatus == 1 ? item.ValidateTime : null);

            // Image paths are relative and are joined to API.IMAGE_URL. The avatar has a
            // default_avatar fallback, and the goods cover below is loaded without one.
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.UserImg, iv_user_avatar, R.drawable.default_avatar);
            tv_user_name.setText(item.UserName);
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.GoodsImg, iv_goods_cover);
            // The coupon badge is shown only when the record carries a non-empty GoodsCashCoupons
            // value.
            iv_use_coupon.setVisibility(TextUtils.isEmpty(item.GoodsCashCoupons) ? View.GONE : View.VISIBLE);
            tv_goods_name.setText(item.GoodsName);
            tv_goods_price.setText("¥ " + AtyUtils.get2Point(item.GoodsPrice));
            tv_goods_count.setText("x" + item.Count);
        }
	}

}
