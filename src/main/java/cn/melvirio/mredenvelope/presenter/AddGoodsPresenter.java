/*
 * Publishes a goods item for the attached AddGoodsView. It shows a loading message and sends the
 * name, prices, cover, coupon ids, type and delivery flag along with the user token, all under the
 * view's request tag. On success it calls addGoodsSuccess.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.AddGoodsView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddGoodsPresenter extends BasePresenter {

    private AddGoodsView mAddGoodsView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof AddGoodsView) {
            // Only an AddGoodsView is kept; other views leave the field unchanged.
            mAddGoodsView = (AddGoodsView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mAddGoodsView != null) {
            mAddGoodsView = null;
        }
    }

    /**
     * 发布商品
     */
    public void addGoods(String goods_name, String price, String old_price, String coupon_id, String base64Cover,
                         int goodType, boolean isDeliverGoods) {
        if (mAddGoodsView != null) {
            mAddGoodsView.showLoading("正在发布商品...");
            Map<String, String> params = API.getUserTokenMap();
            params.put("goodsName", goods_name);
            // The parameter order differs from the keys: old_price goes to "oldPrice" and price
            // goes to "nowPrice".
            params.put("oldPrice", old_price);
            params.put("nowPrice", price);
            // The cover is passed through API.base64ToArray before sending.
            params.put("imgUrl", API.base64ToArray(base64Cover));
            // coupon_id is sent under "cashIds" exactly as given.
            params.put("cashIds", coupon_id);
            params.put("goodType", "" + goodType);
            // Sent as "true" or "false"; goodType above becomes a decimal string such as "1".
            params.put("isDeliverGoods", String.valueOf(isDeliverGoods));
            ZmVolley.request(new ZmStringRequest(API.ReleaseGoods, params,
                            new VolleySuccessListener(mAddGoodsView, "发布商品", 3) {

                                @Override
                                public void onSuccessResponse(String response) {
                                    mAddGoodsView.addGoodsSuccess();
                                }
                            }, new VolleyErrorListener(mAddGoodsView, "发布商品", "发布商品失败，请稍后再试！")
                    ), mAddGoodsView.getRequestTag()
            );
        }
    }
}
