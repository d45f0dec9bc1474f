/*
 * Shop details screen: it loads the shop for the intent's id through ShopDetailsPresenter and
 * builds ShopDetailsFragment only once data arrives. The title-bar menu toggles the favourite
 * state through the presenter. On success it posts a ShopEvent, stores the new flag in dataBean
 * and swaps the icon. getCoupon sends a coupon claim to the presenter, which answers through
 * getCouponSuccess; that updates dataBean and the fragment. dataBean is null until loaded, and the
 * menu does nothing while it is null.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.ShopDetails;
import cn.melvirio.mredenvelope.event.ShopEvent;
import cn.melvirio.mredenvelope.presenter.ShopDetailsPresenter;
import cn.melvirio.mredenvelope.ui.second.fragment.ShopDetailsFragment;
import cn.melvirio.mredenvelope.view.ShopDetailsView;

import zm.bus.event.BusProvider;

public class ShopDetailsActivity extends BaseActivity<ShopDetailsPresenter>
        implements ShopDetailsView {

    private int sellerType;// 商家类型 0二手商家 1经销商

    private String id;

    private ShopDetails dataBean;

    private ShopDetailsFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        sellerType = intent.getIntExtra("sellerType", 0);
        id = intent.getStringExtra("id");
        // A missing or empty shop id closes the screen.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("商家详情").setMenuImage(R.drawable.ic_collect_normal)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View view) {
                        if (dataBean != null) {
                            // Requests the opposite of the current flag; the seller type is
                            // shifted by one, so 0 and 1 are sent as 1 and 2.
                            mPresenter.collectShop(id, !dataBean.IsCollection, sellerType + 1);
                        }
                    }
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public ShopDetailsPresenter initPresenter() {
        return new ShopDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getShopDetails(id);
    }

    @Override
    public void setShopDetails(ShopDetails data) {
        dataBean = data;
        // Null data leaves the screen without a fragment, and the favourite menu stays inert.
        if (dataBean != null) {
            ((DefaultTitlebar) titlebar).iv_menu.setImageResource(dataBean.IsCollection ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal);
            // Each successful load replaces the fragment with a new one built around the latest
            // data.
            fragment = new ShopDetailsFragment(dataBean);
            mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
        }
    }

    @Override
    public void collectShopSuccess(String shop_id, boolean is_collect) {
        if (dataBean != null) {
            // Posts code 1 when the shop becomes a favourite and 2 when it is removed, together
            // with the shop id, so other subscribers can update.
            BusProvider.getInstance().post(new ShopEvent(is_collect ? 1 : 2, shop_id));
            dataBean.IsCollection = is_collect;
            ((DefaultTitlebar) titlebar).iv_menu.setImageResource(dataBean.IsCollection ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal);
        }
    }

    public void getCoupon(String coupon_id, int position) {
        // Combines this screen's shop id with the coupon id; position is passed through so the
        // reply can find the same list entry.
        mPresenter.getCoupon(id, coupon_id, position);
    }

    @Override
    public void getCouponSuccess(String coupon_id, int position) {
        // Sets IsReceive to false on the CashCoupon entry at the echoed position; the position
        // must index the same list the fragment shows.
        dataBean.CashCoupon.get(position).IsReceive = false;
        fragment.getCouponSuccess(coupon_id, position);
    }
}
