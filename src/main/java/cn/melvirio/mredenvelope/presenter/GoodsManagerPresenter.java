/*
 * Deletes goods for a GoodsManagerView through one DeleteAllGoods request. It shows a loading
 * message first and calls delGoodsSuccess when the request succeeds.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.GoodsManagerView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GoodsManagerPresenter extends BasePresenter {

	protected GoodsManagerView mGoodsManagerView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof GoodsManagerView) {
			mGoodsManagerView = (GoodsManagerView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mGoodsManagerView != null) {
			mGoodsManagerView = null;
		}
	}
	
	/**
	 * 删除商品
	 */
	public void delGoods(String goods_id, int goodType) {
		if (mGoodsManagerView != null) {
			mGoodsManagerView.showLoading("正在删除商品...");
			Map<String, String> params = API.getUserTokenMap();
			// goods_id is sent unchanged under "ids", and goodType as its decimal string, so 2
			// becomes "2".
			params.put("ids", goods_id);
			params.put("goodType", goodType + "");
			ZmVolley.request(new ZmStringRequest(API.DeleteAllGoods, params, new VolleySuccessListener(mGoodsManagerView, "删除商品", 3) {
				@Override
				public void onSuccessResponse(String result) {
					// Skips the callback if the view was detached before the response arrived.
					if (mGoodsManagerView != null) {
						mGoodsManagerView.delGoodsSuccess();
					}
				}
			}, new VolleyErrorListener(mGoodsManagerView, "删除商品", "删除商品失败，请稍后再试！")), mGoodsManagerView.getRequestTag());
		}
	}

	
}
