/*
 * Shows a two-level shop category picker in a popup that drops down from an anchor view. initPop
 * builds two vertical lists and starts the category request. Both the success path and the error
 * path end in setShopCategory, which puts a "全部" entry first at each level and binds the adapters.
 * Tapping a first-level row swaps the second list's data. Tapping a second-level row reports both
 * ids and names to the callback and closes the popup. The request callback and the row callbacks
 * share dataList, category1 and adapter2.
 */
package cn.melvirio.mredenvelope.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.ShopCategoryAdapter;
import cn.melvirio.mredenvelope.adapter.ShopCategoryChildAdapter;
import cn.melvirio.mredenvelope.bean.ShopCategory;
import cn.melvirio.mredenvelope.bean.ShopCategoryChild;
import cn.melvirio.mredenvelope.bean.ShopInitDataInfo;
import cn.melvirio.mredenvelope.net.API;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShopCategoryPop extends BasePopWin {

    private RecyclerView rv_category1;
    private RecyclerView rv_category2;
    /**
     * First-level categories: filled from the response, then given a synthetic entry at index 0;
     * the same list object backs adapter1.
     */
    private List<ShopCategory> dataList;
    /**
     * Current first-level choice; it starts as the synthetic "全部" entry and is replaced on each
     * first-level tap.
     */
    private ShopCategory category1;
    /**
     * Last second-level choice, whose Id and Name are reported together with category1's.
     */
    private ShopCategoryChild category2;
    private ShopCategoryAdapter adapter1;
    private ShopCategoryChildAdapter adapter2;

    public ShopCategoryPop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View pop = View.inflate(context, R.layout.pop_shop_category, null);
        // Only pop_bottom is registered here, so tapping it reaches onClick and closes the popup.
        pop.findViewById(R.id.pop_bottom).setOnClickListener(this);
        rv_category1 = (RecyclerView) pop.findViewById(R.id.rv_category1);
        rv_category1.setLayoutManager(new LinearLayoutManager(context));
        rv_category2 = (RecyclerView) pop.findViewById(R.id.rv_category2);
        rv_category2.setLayoutManager(new LinearLayoutManager(context));
        // The request starts before the PopupWindow exists, and the adapters are attached only
        // when it finishes, so both lists stay empty until then.
        getShopCategory();
        // The field pop is assigned here and returned; showAsDown relies on it being non-null.
        this.pop = initMatchPop(pop);
        this.pop.setAnimationStyle(R.style.PopAnimTopIn);
        return this.pop;
    }

    @Override
    public void onClick(View v) {
        dismissPop();
    }

    /**
     * 获取店铺分类
     */
    private void getShopCategory() {
        // A fresh list on each call, so the response is appended to an empty list.
        dataList = new ArrayList<>();
        // The context given to the constructor must implement IBaseView, or this cast throws
        // ClassCastException.
        IBaseView mView = (IBaseView) context;
        Map<String, String> params = API.getUserTokenMap();
        ZmVolley.request(new ZmStringRequest(API.GetInitDataInfo, params, new VolleyDatasListener<ShopInitDataInfo>(mView, "店铺分类", ShopInitDataInfo.class) {

                    @Override
                    public void onDatasResponse(List<ShopInitDataInfo> datas) {
                        // Only the first returned item's CategoryList is used; a null or empty
                        // result leaves dataList empty.
                        if (datas != null && datas.size() > 0) {
                            dataList.addAll(datas.get(0).CategoryList);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // setShopCategory runs after the base handling of the response, and also
                        // on error, so the lists get bound either way.
                        super.onResponse(response);
                        setShopCategory();
                    }
                }, new VolleyErrorListener(mView, "店铺分类") {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // On failure dataList is still empty, so only the synthetic "全部" category
                        // is shown.
                        setShopCategory();
                    }
                }
        ), mView.getRequestTag());
    }

    /**
     * 设置店铺分类
     */
    private void setShopCategory() {
        // Every real category gets a child with id "0" at index 0, and its child list is created
        // if null. For example, A(x, y) and B(null) become A(全部, x, y) and B(全部).
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ShopCategory data = dataList.get(i);
                if (data.ChildrenList == null) {
                    data.ChildrenList = new ArrayList<>();
                }
                data.ChildrenList.add(0, new ShopCategoryChild("0", "全部"));
            }
        }
        // Synthetic first-level entry with id "0", whose only child also has id "0". Choosing it
        // and then its child reports ids "0" and "0".
        category1 = new ShopCategory("0", "全部", true);
        category1.ChildrenList = new ArrayList<>();
        category1.ChildrenList.add(new ShopCategoryChild("0", "全部"));
        dataList.add(0, category1);
        adapter1 = new ShopCategoryAdapter(0, dataList, new OnCallbackListener() {

            @Override
            public void onCallback(int type, Object... obj) {
                // obj[0] must be a ShopCategory. Clearing isSelected on its children means an
                // earlier pick does not show as selected when that list is shown again.
                category1 = (ShopCategory) obj[0];
                for (int i = 0; i < category1.ChildrenList.size(); i++) {
                    category1.ChildrenList.get(i).isSelected = false;
                }
                // adapter2 is assigned only after adapter1 is built, but this runs on a tap, by
                // which time adapter2 exists.
                adapter2.setNewData(category1.ChildrenList);
            }
        });
        rv_category1.setAdapter(adapter1);
        adapter2 = new ShopCategoryChildAdapter(0, category1.ChildrenList, new OnCallbackListener() {

            @Override
            public void onCallback(int type, Object... obj) {
                category2 = (ShopCategoryChild) obj[0];
                if (onCallbackListener != null) {
                    // Reported with type -1, in the order first id, second id, first name, second
                    // name.
                    onCallbackListener.onCallback(-1, category1.Id, category2.Id, category1.Name, category2.Name);
                }
                dismissPop();
            }
        });
        rv_category2.setAdapter(adapter2);
    }

    @Override
    public void showAsDown(View parent, int xoff, int yoff) {
        if (pop != null && !pop.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                parent.getGlobalVisibleRect(rect);
                // On API 24 and up, the height is the gap from the anchor's visible bottom to the
                // screen bottom, plus 48dp. For example, screen 1920px and bottom 400 give h =
                // 1520; at density 3, 48dp is 144px, for 1664 in total. xoff is ignored in both
                // branches.
                int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                pop.setHeight(AtyUtils.dip2px(context, 48) + h);
                pop.showAsDropDown(parent, 0, yoff);
            } else {
                pop.showAsDropDown(parent, 0, yoff);
            }
        }
    }
}
