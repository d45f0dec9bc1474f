/*
 * Presenter for the goods purchase screen: it loads a goods item's details, loads the default
 * address and places the purchase order, and each result goes to the BuyGoodsView. Each method
 * returns without sending a request while no view is attached. Each list response is reduced to
 * its first element, and a null or empty list leaves the view as it was. buyGoods also hands
 * pay_type back to the view along with the returned order.
 */
package cn.melvirio.mredenvelope.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.bean.AddressList;
import cn.melvirio.mredenvelope.bean.GoodsDetails;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.BuyGoodsView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BuyGoodsPresenter extends BasePresenter {

	protected BuyGoodsView mBuyGoodsView;

	// 绑定view
	public void onAttach(IBaseView view) {
		if (view instanceof BuyGoodsView) {
			mBuyGoodsView = (BuyGoodsView) view;
		}
	}

	// 解除绑定view
	public void onDetach() {
		if (mBuyGoodsView != null) {
			mBuyGoodsView = null;
		}
	}

	/**
	 * Sends goods_id under the key id together with the token; only the first GoodsDetails reaches
	 * the view.
	 */
	public void getGoodsDetails(String goods_id) {
		if (mBuyGoodsView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", goods_id);
			ZmStringRequest request = new ZmStringRequest(API.GetGoodsDetail, params, new VolleyDatasListener<GoodsDetails>(mBuyGoodsView, "商品详情",
					GoodsDetails.class) {

				@Override
				public void onDatasResponse(List<GoodsDetails> datas) {
					if (datas != null && datas.size() > 0) {
						mBuyGoodsView.setGoodsDetails(datas.get(0));
					}
				}
			}, new VolleyErrorListener(mBuyGoodsView, "商品详情"));
			ZmVolley.request(request, mBuyGoodsView.getRequestTag());
		}
	}

	public void buyGoods(String goods_id, String envelope_id, int pay_type, String pay_pwd, String address_id, String delivery_id, String delivery_msg,
			long number) {
		if (mBuyGoodsView != null) {
			mBuyGoodsView.showLoading("正在购买商品...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", goods_id);
			params.put("payPwd", pay_pwd);
			params.put("payType", pay_type + "");
			params.put("cashId", envelope_id);
			// A delivery type of "1" sends receivedId "0" whatever address_id holds. Any other
			// delivery_id, null included, sends address_id: for example, delivery_id "2" with
			// address_id "15" sends "15".
			params.put("receivedId", TextUtils.equals(delivery_id, "1") ? "0" : address_id);
			params.put("deliveryType", delivery_id);
			params.put("remark", delivery_msg);
			// number becomes its decimal text, so 3 is sent as "3".
			params.put("count", String.valueOf(number));
			ZmStringRequest request = new ZmStringRequest(API.BuyGoods, params, new VolleyDatasListener<AddOrder>(mBuyGoodsView, "购买商品", 3,
					AddOrder.class) {

				@Override
				public void onDatasResponse(List<AddOrder> datas) {
					if (datas != null && datas.size() > 0) {
						mBuyGoodsView.buyGoodsSuccess(datas.get(0), pay_type);
					}
				}
			}, new VolleyErrorListener(mBuyGoodsView, "购买商品", "购买商品失败，请稍后再试！"));
			ZmVolley.request(request, mBuyGoodsView.getRequestTag());
		}
	}

	/**
	 * Clears the shown address before the request, so a failed or empty response leaves no address
	 * rather than the previous one.
	 */
	public void getDefaultAddress() {
		if (mBuyGoodsView != null) {
			if (mBuyGoodsView != null) {
				mBuyGoodsView.setDefaultAddress(null);
			}
			Map<String, String> params = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(API.GetAddressList, params, new VolleyDatasListener<AddressList>(mBuyGoodsView, "获取默认地址",
					AddressList.class) {
				@Override
				public void onDatasResponse(List<AddressList> datas) {
					if (datas != null && datas.size() > 0) {
						// This check covers a view detached while the request was in flight; the
						// first address in the list is shown as the default.
						if (mBuyGoodsView != null) {
							mBuyGoodsView.setDefaultAddress(datas.get(0));
						}
					}
				}
			}, new VolleyErrorListener(mBuyGoodsView, "获取默认地址"));
			ZmVolley.request(request, mBuyGoodsView.getRequestTag());
		}
	}

}
