/*
 * Fetches one piece of web content from one of several server endpoints and hands it to the
 * attached WebContentsView through setWebContents. onAttach stores the view only when it
 * implements WebContentsView, and onDetach clears it. Every request method does nothing while no
 * view is attached, and every response callback checks again because the view may be detached
 * while the request is in flight. Most requests send the map from API.getUserTokenMap(), and the
 * detail requests add an id to it. Each response arrives as a list of which only the first element
 * is used, either passed on as is or wrapped in a new WebContents whose Contents holds the text.
 * Requests are submitted under the view's request tag.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.ShopInitDataInfo;
import cn.melvirio.mredenvelope.bean.WebContents;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.WebContentsView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WebContentsPresenter extends BasePresenter {

    /**
     * Null until onAttach receives a WebContentsView and again after onDetach. It is protected, so
     * subclasses read the same reference the callbacks check.
     */
    protected WebContentsView mWebContentsView;

    @Override
    public void onAttach(IBaseView view) {
        // A view of any other type leaves the field as it was, so a previously attached
        // WebContentsView stays attached.
        if (view instanceof WebContentsView) {
            mWebContentsView = (WebContentsView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mWebContentsView != null) {
            mWebContentsView = null;
        }
    }

    /**
     * Uses the request constructor without a parameter map, so no user token is sent. The first
     * WebContents in the response is passed to the view unchanged.
     */
    public void getUserAgreement() {
        if (mWebContentsView != null) {
            ZmStringRequest request = new ZmStringRequest(API.GetUserAgreement,
                    new VolleyDatasListener<WebContents>(mWebContentsView, "注册协议", WebContents.class) {

                        @Override
                        public void onDatasResponse(List<WebContents> datas) {
                            // The view can be detached between sending and the response, so it is
                            // checked again here. An empty or null list is ignored and the view
                            // receives nothing.
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                mWebContentsView.setWebContents(datas.get(0));
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "注册协议"));
            // The request is submitted under the attached view's request tag, which ties it to
            // that view.
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * Sends the user token map and passes the first WebContents of the response straight to the
     * view.
     */
    public void getBuyRule() {
        if (mWebContentsView != null) {
            Map<String, String> map = API.getUserTokenMap();
            ZmStringRequest request = new ZmStringRequest(API.GetBuyRule, map,
                    new VolleyDatasListener<WebContents>(mWebContentsView, "广告位购买规则", WebContents.class) {

                        @Override
                        public void onDatasResponse(List<WebContents> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                mWebContentsView.setWebContents(datas.get(0));
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "广告位购买规则"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * This endpoint's response is parsed as a list of plain strings, not WebContents objects.
     */
    public void getCompanySummaryInfo() {
        if (mWebContentsView != null) {
            Map<String, String> map = API.getUserTokenMap();
            ZmStringRequest request = new ZmStringRequest(API.GetCompanySummaryInfo, map,
                    new VolleyDatasListener<String>(mWebContentsView, "公司简介", String.class) {

                        @Override
                        public void onDatasResponse(List<String> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                // The text is wrapped so the view keeps one setter. Only Contents
                                // is set and every other field keeps its default. For example, a
                                // response list ["<p>text</p>"] yields a WebContents whose
                                // Contents is "<p>text</p>".
                                WebContents info = new WebContents();
                                info.Contents = datas.get(0);
                                mWebContentsView.setWebContents(info);
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "公司简介"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * Follows the same pattern as getCompanySummaryInfo: the token map is sent, a string list
     * comes back, and the first string is wrapped into a new WebContents.
     */
    public void getPartnerExplain() {
        if (mWebContentsView != null) {
            Map<String, String> map = API.getUserTokenMap();
            ZmStringRequest request = new ZmStringRequest(API.GetPartnerExplain, map,
                    new VolleyDatasListener<String>(mWebContentsView, "合伙人说明", String.class) {

                        @Override
                        public void onDatasResponse(List<String> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                WebContents info = new WebContents();
                                info.Contents = datas.get(0);
                                mWebContentsView.setWebContents(info);
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "合伙人说明"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * Follows the same string-wrapping pattern as getCompanySummaryInfo, against the redeem-code
     * endpoint.
     */
    public void getRedeemCodeRule() {
        if (mWebContentsView != null) {
            Map<String, String> map = API.getUserTokenMap();
            ZmStringRequest request = new ZmStringRequest(API.GetRedeemCodeRule, map,
                    new VolleyDatasListener<String>(mWebContentsView, "兑奖码规则", String.class) {

                        @Override
                        public void onDatasResponse(List<String> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                WebContents info = new WebContents();
                                info.Contents = datas.get(0);
                                mWebContentsView.setWebContents(info);
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "兑奖码规则"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * Follows the same string-wrapping pattern as getCompanySummaryInfo, against the
     * AboutMRedEnvelope endpoint.
     */
    public void aboutMRedEnvelope() {
        if (mWebContentsView != null) {
            Map<String, String> map = API.getUserTokenMap();
            ZmStringRequest request = new ZmStringRequest(API.AboutMRedEnvelope, map,
                    new VolleyDatasListener<String>(mWebContentsView, "关于M红包", String.class) {

                        @Override
                        public void onDatasResponse(List<String> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                WebContents info = new WebContents();
                                info.Contents = datas.get(0);
                                mWebContentsView.setWebContents(info);
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "关于M红包"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * The response is parsed as ShopInitDataInfo records rather than text.
     */
    public void getInitDataInfo() {
        if (mWebContentsView != null) {
            Map<String, String> map = API.getUserTokenMap();
            ZmStringRequest request = new ZmStringRequest(API.GetInitDataInfo, map,
                    new VolleyDatasListener<ShopInitDataInfo>(mWebContentsView, "商家入驻协议", ShopInitDataInfo.class) {

                        @Override
                        public void onDatasResponse(List<ShopInitDataInfo> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                WebContents info = new WebContents();
                                // Only ProtocolContent of the first record reaches the view. Every
                                // other field of ShopInitDataInfo is dropped.
                                info.Contents = datas.get(0).ProtocolContent;
                                mWebContentsView.setWebContents(info);
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "商家入驻协议"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * Like getUserAgreement, this sends no token map. Unlike it, the response is a string list
     * whose first entry is wrapped into a new WebContents.
     */
    public void getDealerAgreement() {
        if (mWebContentsView != null) {
            ZmStringRequest request = new ZmStringRequest(API.GetDealerAgreement,
                    new VolleyDatasListener<String>(mWebContentsView, "经销商入驻协议", String.class) {

                        @Override
                        public void onDatasResponse(List<String> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                WebContents info = new WebContents();
                                info.Contents = datas.get(0);
                                mWebContentsView.setWebContents(info);
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "经销商入驻协议"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * Detail lookup by id. The id is added to the token map under the key "id", and the first
     * WebContents of the response goes to the view as is.
     */
    public void getSystemNoticeDetail(String id) {
        if (mWebContentsView != null) {
            Map<String, String> map = API.getUserTokenMap();
            map.put("id", id);
            ZmStringRequest request = new ZmStringRequest(API.GetSystemNoticeDetail, map,
                    new VolleyDatasListener<WebContents>(mWebContentsView, "系统公告详情", WebContents.class) {

                        @Override
                        public void onDatasResponse(List<WebContents> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                mWebContentsView.setWebContents(datas.get(0));
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "系统公告详情"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * Follows the same id-keyed pattern as getSystemNoticeDetail, against the help-detail
     * endpoint.
     */
    public void getHelpDetail(String id) {
        if (mWebContentsView != null) {
            Map<String, String> map = API.getUserTokenMap();
            map.put("id", id);
            ZmStringRequest request = new ZmStringRequest(API.GetHelpDetail, map,
                    new VolleyDatasListener<WebContents>(mWebContentsView, "帮助中心", WebContents.class) {

                        @Override
                        public void onDatasResponse(List<WebContents> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                mWebContentsView.setWebContents(datas.get(0));
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "帮助中心"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * Follows the same id-keyed pattern as getSystemNoticeDetail, against the article-detail
     * endpoint.
     */
    public void getArticleDetail(String id) {
        if (mWebContentsView != null) {
            Map<String, String> map = API.getUserTokenMap();
            map.put("id", id);
            ZmStringRequest request = new ZmStringRequest(API.GetArticleDetail, map,
                    new VolleyDatasListener<WebContents>(mWebContentsView, "文章详情", WebContents.class) {

                        @Override
                        public void onDatasResponse(List<WebContents> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                mWebContentsView.setWebContents(datas.get(0));
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "文章详情"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }

    /**
     * Follows the same id-keyed pattern as getSystemNoticeDetail, against the latest-information
     * detail endpoint.
     */
    public void getNewInformationDetail(String id) {
        if (mWebContentsView != null) {
            Map<String, String> map = API.getUserTokenMap();
            map.put("id", id);
            ZmStringRequest request = new ZmStringRequest(API.GetNewInformationDetail, map,
                    new VolleyDatasListener<WebContents>(mWebContentsView, "最新资讯详情", WebContents.class) {

                        @Override
                        public void onDatasResponse(List<WebContents> datas) {
                            if (datas != null && datas.size() > 0 && mWebContentsView != null) {
                                mWebContentsView.setWebContents(datas.get(0));
                            }
                        }
                    },
                    new VolleyErrorListener(mWebContentsView, "最新资讯详情"));
            ZmVolley.request(request, mWebContentsView.getRequestTag());
        }
    }
}
