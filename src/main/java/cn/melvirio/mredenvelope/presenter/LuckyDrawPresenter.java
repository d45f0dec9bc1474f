/*
 * Loads lucky-draw data and performs draws for the current user, reporting to an attached
 * LuckyDrawView. Each request carries only the user token map and is skipped while no view is
 * attached. getLuckyDrawPrize splits one reply into the draw count, rules and prize list.
 * luckyDraw reports the outcome of a single draw with an error message on failure.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.LuckDrawResult;
import cn.melvirio.mredenvelope.bean.LuckyDrawInfo;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.LuckyDrawView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LuckyDrawPresenter extends BasePresenter {

	/**
	 * Set by onAttach when the view is a LuckyDrawView and cleared by onDetach. The listeners read
	 * it again when replies arrive.
	 */
	private LuckyDrawView mLuckyDrawView;

	@Override
	public void onAttach(IBaseView iBaseView) {
		if (iBaseView instanceof LuckyDrawView) {
			this.mLuckyDrawView = (LuckyDrawView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		if (mLuckyDrawView != null) {
			mLuckyDrawView = null;
		}
	}

	/**
	 * 获取幸运抽奖奖品
	 */
	public void getLuckyDrawPrize() {
		if (mLuckyDrawView != null) {
			Map<String, String> map = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(API.GetPrizeList, map,
					new VolleyDatasListener<LuckyDrawInfo>(mLuckyDrawView, "奖品", LuckyDrawInfo.class) {

						@Override
						public void onDatasResponse(List<LuckyDrawInfo> datas) {
							if (datas != null && datas.size() > 0) {
								LuckyDrawInfo data = datas.get(0);
								// One LuckyDrawInfo feeds three view setters in this order: count,
								// rules, then prizes. An empty or null list updates none of them.
								mLuckyDrawView.setLuckyDrawCount(data.LuckDrawCount);
								mLuckyDrawView.setLuckyDrawRules(data.ActivityRules);
								mLuckyDrawView.setLuckyDrawPrize(data.PrizeList);
							}
						}
					}, new VolleyErrorListener(mLuckyDrawView, "奖品"));
			ZmVolley.request(request, mLuckyDrawView.getRequestTag());
		}
	}

	/**
	 * 幸运抽奖
	 */
	public void luckyDraw() {
		if (mLuckyDrawView != null) {
			Map<String, String> map = API.getUserTokenMap();
			ZmStringRequest request = new ZmStringRequest(API.LuckDraw, map,
					new VolleyDatasListener<LuckDrawResult>(mLuckyDrawView, "抽奖", 3, LuckDrawResult.class) {

				@Override
				public void onDatasResponse(List<LuckDrawResult> datas) {
					if (datas != null && datas.size() > 0) {
						LuckDrawResult data = datas.get(0);
						// The view gets the result's Id together with the LuckDrawCount from the
						// same reply, so it can refresh the count without another request.
						mLuckyDrawView.luckyDrawSuccess(data.Id, data.LuckDrawCount);
					}
				}
			}, new VolleyErrorListener(mLuckyDrawView, "抽奖", "抽奖失败，请稍后再试！"));
			ZmVolley.request(request, mLuckyDrawView.getRequestTag());
		}
	}
}
