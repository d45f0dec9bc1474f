/*
 * Issues a cash coupon for the attached AddCouponView and tells the view on success. The amount
 * goes under "money", the minimum spend under "minMoney", the validity under "days", and the
 * coupon type under "cashType". All are added as strings to the user token map, and the request is
 * tagged with the view's request tag.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.AddCouponView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddCouponPresenter extends BasePresenter {

    private AddCouponView mAddCouponView;

    @Override
    public void onAttach(IBaseView view) {
        // Only an AddCouponView is kept; other view types leave the field unchanged.
        if (view instanceof AddCouponView) {
            mAddCouponView = (AddCouponView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mAddCouponView != null) {
            mAddCouponView = null;
        }
    }

    /**
     * 发放代金券
     */
    public void addCoupon(String sub_money, String full_money, String day, int cashType) {
        // Without an attached view, no loading message is shown and no request is sent.
        if (mAddCouponView != null) {
            mAddCouponView.showLoading("正在发放代金券...");
            Map<String, String> params = API.getUserTokenMap();
            params.put("money", sub_money);
            params.put("minMoney", full_money);
            params.put("days", day);
            // The int becomes a string by concatenation, so 2 is sent as "2".
            params.put("cashType", "" + cashType);
            ZmVolley.request(new ZmStringRequest(API.ReleaseCashCoupon, params,
                            new VolleySuccessListener(mAddCouponView, "发放代金券", 3) {

                                @Override
                                public void onSuccessResponse(String response) {
                                    // The success handler calls whatever view the field holds when
                                    // the response arrives.
                                    mAddCouponView.addCouponSuccess();
                                }
                            }, new VolleyErrorListener(mAddCouponView, "发放代金券", "发放代金券失败，请稍后再试！")
                    ), mAddCouponView.getRequestTag()
            );
        }
    }
}
