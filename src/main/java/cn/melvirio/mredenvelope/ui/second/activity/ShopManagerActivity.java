/*
 * Seller hub with a header showing the shop's cover, name and address above a two-column grid of
 * eight menu entries. The seller type from the intent goes to every screen opened here, and to the
 * presenter for loading the shop and verifying goods. The header is fetched on start and fetched
 * again when ShopInfoActivity returns RESULT_OK. Both verification entries share one code dialog,
 * and the entered code returns through onCallback to the presenter.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.ShopManagerMenuAdapter;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.ShopInfo;
import cn.melvirio.mredenvelope.bean.ShopManagerMenu;
import cn.melvirio.mredenvelope.dialog.VerifyCodeDialog;
import cn.melvirio.mredenvelope.presenter.ShopManagerPresenter;
import cn.melvirio.mredenvelope.view.ShopManagerView;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.ArrayList;
import java.util.List;

// 商家管理界面
public class ShopManagerActivity extends BaseActivity<ShopManagerPresenter>
        implements ShopManagerView, BaseQuickAdapter.OnItemClickListener, OnCallbackListener {

    /**
     * Read from the "sellerType" extra, 0 if absent.
     */
    private int sellerType;// 商家类型

    @Override
    public void initIntent(Intent intent) {
        sellerType = intent.getIntExtra("sellerType", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black).setTitle("商家管理")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_shop_manager);
    }

    private LinearLayout ll_shop;// 点击修改店铺
    private ImageView iv_shop_cover;// 店铺封面
    private TextView tv_shop_name;// 店铺名称
    private TextView tv_shop_address;// 店铺地址信息
    private RecyclerView rv_shop_manager;// 店铺管理列表

    @Override
    public void initView() {
        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
        ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 11 pairs with onActivityResult, which reloads the header after a
                // successful edit.
                startActivityForResult(new Intent(mActivity,
                        ShopInfoActivity.class).putExtra("sellerType", sellerType),
                        11);
            }
        });
        iv_shop_cover = (ImageView) findViewById(R.id.iv_shop_cover);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        rv_shop_manager = (RecyclerView) findViewById(R.id.rv_shop_manager);
        // Two columns, so the eight entries form four rows.
        rv_shop_manager.setLayoutManager(new GridLayoutManager(mActivity, 2));
    }

    @Override
    public ShopManagerPresenter initPresenter() {
        return new ShopManagerPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    private ShopManagerMenuAdapter adapter;

    @Override
    public void initData() {
        // Reuses the reload method to fetch the header data the first time.
        updateShopInfoSuccess();

        // onItemClick dispatches on position, so adding or reordering entries here must be matched
        // there.
        List<ShopManagerMenu> datas = new ArrayList<ShopManagerMenu>();
        datas.add(new ShopManagerMenu(R.drawable.icon_shop_add_goods, "发布商品"));
        datas.add(new ShopManagerMenu(R.drawable.icon_shop_goods_manager, "商品管理"));
        datas.add(new ShopManagerMenu(R.drawable.icon_shop_add_coupon, "代金券发放"));
        datas.add(new ShopManagerMenu(R.drawable.icon_shop_coupon_manager, "代金券管理"));
        datas.add(new ShopManagerMenu(R.drawable.icon_shop_coupon_certification,
                "代金券验证"));
        datas.add(new ShopManagerMenu(R.drawable.icon_shop_goods_certification,
                "商品验证"));
        datas.add(new ShopManagerMenu(
                R.drawable.icon_shop_goods_certification_record, "商品验证记录"));
        datas.add(new ShopManagerMenu(R.drawable.icon_shop_wallet, "店铺收益"));

        adapter = new ShopManagerMenuAdapter(0, datas);
        GridItemDecoration2 decor = new GridItemDecoration2(mActivity, adapter);
        decor.setDecorationHeightRes(R.dimen.height_divider);
        decor.setDecorationColorRes(R.color.colorDivider);
        rv_shop_manager.addItemDecoration(decor);
        adapter.setOnItemClickListener(this);
        rv_shop_manager.setAdapter(adapter);
    }

    /**
     * Built on first use and shared by both verification entries. onCallback treats request code 1
     * as a coupon and 2 as goods, matching the values passed to showVerifyCodeDialog.
     */
    private VerifyCodeDialog dialogCode;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (position) {
            case 0:// 发布商品
                startActivity(new Intent(mActivity, AddGoodsActivity.class).putExtra("sellerType", sellerType));
                break;
            case 1:// 商品管理
                startActivity(new Intent(mActivity, GoodsManagerActivity.class).putExtra("sellerType", sellerType));
                break;
            case 2:// 代金卷发放
                startActivity(new Intent(mActivity, AddCouponActivity.class).putExtra("sellerType", sellerType));
                break;
            case 3:// 代金卷管理
                startActivity(new Intent(mActivity, CouponManagerActivity.class).putExtra("sellerType", sellerType));
                break;
            case 4:// 代金券验证
                if (dialogCode == null) {
                    dialogCode = new VerifyCodeDialog(mActivity, this);
                }
                dialogCode.showVerifyCodeDialog(1);
                break;
            case 5:// 商品验证
                if (dialogCode == null) {
                    dialogCode = new VerifyCodeDialog(mActivity, this);
                }
                dialogCode.showVerifyCodeDialog(2);
                break;
            case 6:// 验证记录
                startActivity(new Intent(mActivity, VerifyGoodsRecordActivity.class).putExtra("sellerType", sellerType));
                break;
            case 7:// 商家收益
                startActivity(new Intent(mActivity, ShopBalanceActivity.class).putExtra("sellerType", sellerType));
                break;
            default:
                break;
        }
    }

    @Override
    public void setShopInfo(ShopInfo data) {
        if (data != null) {
            // Cover URL is API.IMAGE_URL plus the relative ImgUrl, as in ShopInfoActivity.
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + data.ImgUrl,
                    iv_shop_cover);
            tv_shop_name.setText(data.Name);
            // Shown exactly as stored, in the "region detail" form that ShopInfoActivity sends.
            tv_shop_address.setText(data.Address);
        }
    }

    @Override
    public void updateShopInfoSuccess() {
        mPresenter.getShopInfo(sellerType);
    }

    @Override
    public void verifyCodeSuccess(int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                updateShopInfoSuccess();
            }
        }
    }

    @Override
    public void onCallback(int requestCode, Object... objs) {
        // The first argument is the entered code. Request 1 sends it for coupon checking, request
        // 2 sends it with the seller type for goods checking, and any other code is ignored.
        String code = (String) objs[0];
        if (requestCode == 1) {
            mPresenter.verifyCodeCoupon(code);
        } else if (requestCode == 2) {
            mPresenter.verifyCodeGoods(code, sellerType);
        }
    }
}
