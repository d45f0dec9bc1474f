/*
 * Drives a merchant-application review screen: it loads the review rules, loads one application's
 * details, approves or rejects it, and loads the list of rejection reasons. Each method returns at
 * once unless a ShopAuditView is attached. Each one sends the user-token map plus its own keys and
 * tags the request with the view's request tag. Approve and reject show a loading message and
 * report success without reading the response, while the fetch methods pass parsed beans to the
 * view.
 */
package cn.melvirio.mredenvelope.presenter;

import android.text.Html;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.DictionayList;
import cn.melvirio.mredenvelope.bean.ShopAuditDetails;
import cn.melvirio.mredenvelope.bean.WebContents;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.ShopAuditView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShopAuditPresenter extends BasePresenter {

	protected ShopAuditView mShopAuditView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof ShopAuditView) {
			mShopAuditView = (ShopAuditView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mShopAuditView != null) {
			mShopAuditView = null;
		}
	}

	/**
	 * 获取商家审核规则提示
	 */
	public void getShopAuditRules() {
		if (mShopAuditView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest(API.GetSellerCheckNoticeList,
					params, new VolleyDatasListener<WebContents>(mShopAuditView,
							"商家审核规则", WebContents.class) {

						@Override
						public void onDatasResponse(List<WebContents> datas) {
							if (datas != null && datas.size() > 0) {
								// Only the first WebContents entry is used, and its Contents field
								// holds HTML.
								String Contents = datas.get(0).Contents;
								// Html.fromHtml followed by toString strips the markup, so the
								// view receives text without tags.
								mShopAuditView.setShopAuditRules(Html
										.fromHtml(Contents).toString());
							}
						}
					}, new VolleyErrorListener(mShopAuditView, "商家审核规则")),
					mShopAuditView.getRequestTag());
		}
	}

	/**
	 * 获取商家申请详情
	 */
	public void getShopAuditDetails(String id) {
		if (mShopAuditView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", id);
			ZmVolley.request(new ZmStringRequest(API.GetSellerApplyDetail,
					params, new VolleyDatasListener<ShopAuditDetails>(
							mShopAuditView, "商家详情", ShopAuditDetails.class) {

						@Override
						public void onDatasResponse(
								List<ShopAuditDetails> datas) {
							if (datas != null && datas.size() > 0) {
								mShopAuditView
										.setShopAuditDetails(datas.get(0));
							}
						}
					}, new VolleyErrorListener(mShopAuditView, "商家详情")),
					mShopAuditView.getRequestTag());
		}
	}

	/**
	 * 同意商家申请
	 */
	public void agreeShopAudit(String id) {
		if (mShopAuditView != null) {
			mShopAuditView.showLoading("正在同意申请...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", id);
			ZmVolley.request(new ZmStringRequest(API.SellerApplyPass, params,
					new VolleySuccessListener(mShopAuditView, "同意申请", 3) {

						@Override
						public void onSuccessResponse(String response) {
							mShopAuditView.agreeShopAuditSuccess();
						}
					}, new VolleyErrorListener(mShopAuditView, "同意申请", "同意申请失败，请稍后再试！")),
					mShopAuditView.getRequestTag());
		}
	}

	/**
	 * 拒绝商家申请
	 */
	public void refuseShopAudit(String id, String reasonIds) {
		if (mShopAuditView != null) {
			mShopAuditView.showLoading("正在拒绝申请...");
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", id);
			// reasonIds is sent as a single string, so the caller must combine several ids into
			// one value; this method sets no format for it.
			params.put("reasonIds", reasonIds);
			ZmVolley.request(new ZmStringRequest(API.SellerApplyNoPass, params,
					new VolleySuccessListener(mShopAuditView, "拒绝申请", 3) {

						@Override
						public void onSuccessResponse(String response) {
							mShopAuditView.refuseShopAuditSuccess();
						}
					}, new VolleyErrorListener(mShopAuditView, "拒绝申请", "拒绝申请失败，请稍后再试！")),
					mShopAuditView.getRequestTag());
		}
	}

	/**
	 * 获取申请失败原因列表
	 */
	public void getRefuseReasonList() {
		if (mShopAuditView != null) {
			ZmVolley.request(new ZmStringRequest(API.GetRefuseReasonList, API
					.getUserTokenMap(),
					new VolleyDatasListener<DictionayList>(mShopAuditView,
							"审核不通过原因", DictionayList.class) {

						@Override
						public void onDatasResponse(List<DictionayList> datas) {
							if (datas != null && datas.size() > 0) {
								// Builds a display list in the same order as datas, so entry i of
								// list is the DataContent of datas entry i.
								List<String> list = new ArrayList<String>();
								for (int i = 0; i < datas.size(); i++) {
									DictionayList data = datas.get(i);
									// Each reason bean is set to dictionary type 5 in place before
									// being passed on; the beans themselves are changed.
									data.EnumDictionaryType = 5;
									list.add(data.DataContent);
								}
								// The view is checked again because onDetach may have cleared it
								// while the request was in flight.
								if (mShopAuditView != null) {
									mShopAuditView.setReasonList(datas, list);
								}
							}
						}
					}, new VolleyErrorListener(mShopAuditView, "审核不通过原因")),
					mShopAuditView.getRequestTag());
		}
	}

}
