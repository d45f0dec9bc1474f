/*
 * Loads, publishes and edits an advertisement article for the attached AddDistrictAdView.
 * getAdvertisDetail fetches a list and hands its first item to the view. addDistrictAd and
 * editDistrictAd send the same six fields to different endpoints, passing the cover through
 * API.base64ToArray first. Each then calls its success method on the view. None of these methods
 * shows a loading message, and each does nothing without an attached view.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.MyDistrictDetails;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.AddDistrictAdView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddDistrictAdPresenter extends BasePresenter {

    /**
     * Protected, so subclasses and classes in this package can reach the attached view.
     */
    protected AddDistrictAdView mAddDistrictAdView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof AddDistrictAdView) {
            // Views of other types leave this field as it was.
            mAddDistrictAdView = (AddDistrictAdView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mAddDistrictAdView != null) {
            mAddDistrictAdView = null;
        }
    }

    /**
     * 获取广告的文章信息
     */
    public void getAdvertisDetail(String adv_id) {
        if (mAddDistrictAdView != null) {
            Map<String, String> params = API.getUserTokenMap();
            // The advertisement id is sent under the key "id".
            params.put("id", adv_id);
            ZmVolley.request(new ZmStringRequest(API.GetAdvertisDetail, params,
                    new VolleyDatasListener<MyDistrictDetails>(mAddDistrictAdView, "广告的文章信息", MyDistrictDetails.class) {

                        @Override
                        public void onDatasResponse(List<MyDistrictDetails> datas) {
                            // A null or empty result calls nothing on the view; only the first
                            // item is used.
                            if (datas != null && datas.size() > 0) {
                                mAddDistrictAdView.setAdvertisDetail(datas.get(0));
                            }
                        }
                    }, new VolleyErrorListener(mAddDistrictAdView, "广告的文章信息")), mAddDistrictAdView.getRequestTag());
        }
    }

    /**
     * 发布广告
     */
    public void addDistrictAd(String id, String title, String coverImg, String contents, String imgList, String urlAddress) {
        if (mAddDistrictAdView != null) {
            Map<String, String> params = API.getUserTokenMap();
            // Publishing sends the id as well; editing uses the same keys and differs only in
            // endpoint and success callback.
            params.put("id", id);
            params.put("title", title);
            params.put("contents", contents);
            // Only the cover goes through API.base64ToArray; imgList is sent exactly as the caller
            // passes it.
            params.put("coverImg", API.base64ToArray(coverImg));
            params.put("imgList", imgList);
            params.put("urlAddress", urlAddress);
            ZmVolley.request(new ZmStringRequest(API.ReleaseAdvertis, params,
                            new VolleySuccessListener(mAddDistrictAdView, "发布广告", 3) {

                                @Override
                                public void onSuccessResponse(String response) {
                                    // Calls the view held by the field when the response arrives.
                                    mAddDistrictAdView.addDistrictAdSuccess();
                                }
                            }, new VolleyErrorListener(mAddDistrictAdView, "发布广告", "发布广告失败，请稍后再试！")
                    ), mAddDistrictAdView.getRequestTag()
            );
        }
    }

    /**
     * 编辑广告
     */
    public void editDistrictAd(String id, String title, String coverImg, String contents, String imgList, String urlAddress) {
        if (mAddDistrictAdView != null) {
            Map<String, String> params = API.getUserTokenMap();
            params.put("id", id);
            params.put("title", title);
            params.put("contents", contents);
            // Same cover conversion as in addDistrictAd.
            params.put("coverImg", API.base64ToArray(coverImg));
            params.put("imgList", imgList);
            params.put("urlAddress", urlAddress);
            ZmVolley.request(new ZmStringRequest(API.UpdateAdvertisInfo, params,
                            new VolleySuccessListener(mAddDistrictAdView, "编辑广告", 3) {

                                @Override
                                public void onSuccessResponse(String response) {
                                    // Tells the view the edit succeeded.
                                    mAddDistrictAdView.editDistrictAdSuccess();
                                }
                            }, new VolleyErrorListener(mAddDistrictAdView, "编辑广告", "编辑广告失败，请稍后再试！")
                    ), mAddDistrictAdView.getRequestTag()
            );
        }
    }
}
