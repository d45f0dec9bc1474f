/*
 * Sends create and update requests for a delivery address on behalf of the attached view. Each
 * method does nothing unless an AddAddressView is attached. It then shows a loading message, adds
 * the address fields to the user token map, and tags the request with the view's request tag. On
 * success the view's matching callback runs.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.AddAddressView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddAddressPresenter extends BasePresenter {

    /**
     * Set only while an AddAddressView is attached; attaching any other view type leaves the old
     * value in place.
     */
    private AddAddressView mAddAddressView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof AddAddressView) {
            mAddAddressView = (AddAddressView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mAddAddressView != null) {
            // Clearing this lets the success handlers below skip the view when a response arrives
            // after detach.
            mAddAddressView = null;
        }
    }

    /**
     * 添加收货地址
     */
    public void addAddress(String name, String phone, String province, String city, String distrcit,
                           String address, double latitude, double longitude, boolean default_) {
        if (mAddAddressView != null) {
            mAddAddressView.showLoading("正在添加地址...");
            Map<String, String> params = API.getUserTokenMap();
            params.put("Name", name);
            params.put("Phone", phone);
            params.put("Province", province);
            params.put("City", city);
            // The parameter distrcit is sent under the key "District".
            params.put("District", distrcit);
            params.put("Address", address);
            // Coordinates go through String.valueOf, so 31.2 becomes "31.2"; the default flag
            // becomes "true" or "false".
            params.put("Latitude", String.valueOf(latitude));
            params.put("Longitude", String.valueOf(longitude));
            params.put("IsDefault", String.valueOf(default_));
            ZmVolley.request(new ZmStringRequest(API.AddAddressInfo, params,
                            new VolleySuccessListener(mAddAddressView, "添加地址", 3) {

                                @Override
                                public void onSuccessResponse(String response) {
                                    // Checked again because the view may have detached while the
                                    // request was in flight.
                                    if (mAddAddressView != null) {
                                        mAddAddressView.addAddressSuccess();
                                    }
                                }
                            }, new VolleyErrorListener(mAddAddressView, "添加地址", "添加地址失败，请稍后再试！")
                    ), mAddAddressView.getRequestTag()
            );
        }
    }

    /**
     * 编辑收货地址
     */
    public void editAddress(String id, String name, String phone, String province, String city, String distrcit,
                            String address, double latitude, double longitude, boolean default_) {
        if (mAddAddressView != null) {
            mAddAddressView.showLoading("正在编辑地址...");
            Map<String, String> params = API.getUserTokenMap();
            // Editing sends the same fields as adding, plus AddressID, and goes to
            // UpdateAddressInfo instead of AddAddressInfo.
            params.put("AddressID", id);
            params.put("Name", name);
            params.put("Phone", phone);
            params.put("Province", province);
            params.put("City", city);
            params.put("District", distrcit);
            params.put("Address", address);
            params.put("Latitude", String.valueOf(latitude));
            params.put("Longitude", String.valueOf(longitude));
            params.put("IsDefault", String.valueOf(default_));
            ZmVolley.request(new ZmStringRequest(API.UpdateAddressInfo, params,
                            new VolleySuccessListener(mAddAddressView, "编辑地址", 3) {

                                @Override
                                public void onSuccessResponse(String response) {
                                    if (mAddAddressView != null) {
                                        // Same detach check as in addAddress, but here it calls
                                        // editAddressSuccess.
                                        mAddAddressView.editAddressSuccess();
                                    }
                                }
                            }, new VolleyErrorListener(mAddAddressView, "编辑地址", "编辑地址失败，请稍后再试！")
                    ), mAddAddressView.getRequestTag()
            );
        }
    }
}
