/*
 * Shows a coupon list in one of two modes, chosen by the "price" extra. Without a price the value
 * stays at -1: the screen is titled for management and shows a hint. With a price it is titled for
 * selection, and a "确定" menu asks the fragment to confirm the chosen coupon. sellerType and price
 * come from the intent and are handed to the fragment built in initData.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.second.fragment.CouponManagerFragment;

public class CouponManagerActivity extends BaseActivity {

    private int sellerType;
    private double price;

    private CouponManagerFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        sellerType = intent.getIntExtra("sellerType", 0);
        // -1 marks that no price was passed; initTitlebar and initView compare against it exactly,
        // so a passed price of -1 also gives management mode.
        price = intent.getDoubleExtra("price", -1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(price == -1 ? "代金券管理" : "选择代金券");
        if (price != -1) {
            // The confirm menu is added only in selection mode, so management mode has no menu
            // action.
            builder.setMenuText("确定").setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                @Override
                public void onClickMenu(View view) {
                    // 选择
                    fragment.chooseCoupon();
                }
            });
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_coupon_manager);
    }

    @Override
    public void initView() {
        // The hint is shown only in management mode and hidden (GONE, taking no space) when
        // selecting.
        findViewById(R.id.tv_coupon_hint).setVisibility(price == -1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        fragment = new CouponManagerFragment(sellerType, price);
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

}
