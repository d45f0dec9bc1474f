/*
 * Shop earnings screen: it hosts ShopBalanceRecordListFragment for the seller type and fetches the
 * seller income list on every onResume. The request asks for page 1 with page size 1 and keeps the
 * Money of the first item. Both the success and the error callbacks then push shop_balance into
 * the fragment. After a failure or an empty list, the fragment therefore gets the last stored
 * value (0.0 if nothing has loaded yet). Requests carry REQUEST_TAG from the base activity.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.SellerIncomeList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.second.fragment.ShopBalanceRecordListFragment;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShopBalanceActivity extends BaseActivity {

    private int sellerType;

    /**
     * Starts at 0.0 and is only replaced by a non-empty response, so the value carries over
     * between resumes.
     */
    private double shop_balance;

    private ShopBalanceRecordListFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        sellerType = intent.getIntExtra("sellerType", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("店铺收益").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        fragment = new ShopBalanceRecordListFragment(sellerType);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume lets the balance catch up after returning from another screen.
        getShopBalance();
    }

    private void getShopBalance() {
        Map<String, String> map = API.getUserTokenMap();
        // Only the newest record is needed, so a single item is requested from the first page.
        map.put("pageIndex", "1");
        map.put("pageSize", "1");
        map.put("sellerType", sellerType + "");
        // The listener is given SellerIncomeList.class and hands the parsed items to
        // onDatasResponse.
        ZmVolley.request(new ZmStringRequest(API.GetSellerIncomeList, map,
                new VolleyDatasListener<SellerIncomeList>(this, "获取余额", SellerIncomeList.class) {

                    @Override
                    public void onDatasResponse(List<SellerIncomeList> datas) {
                        // A null or empty list leaves the previous balance in place.
                        if (datas != null && datas.size() > 0) {
                            shop_balance = datas.get(0).Money;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // Runs after the base handling on every successful response, whether or
                        // not a balance was parsed.
                        setShopBalance();
                    }
                }, new VolleyErrorListener(this, "获取余额") {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // Errors still update the fragment, with the previously stored balance.
                        setShopBalance();
                    }
                }), REQUEST_TAG);
    }

    protected void setShopBalance() {
        // Skips the update when no fragment exists yet.
        if (fragment != null) {
            fragment.setShopBalance(shop_balance);
        }
    }
}
