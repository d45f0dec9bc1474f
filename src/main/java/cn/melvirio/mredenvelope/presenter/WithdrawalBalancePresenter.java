/*
 * Loads the withdrawal explanation for a given type and submits a withdrawal request, reporting
 * each result to the attached WithdrawalBalanceView. The view is stored and cleared through
 * onAttach and onDetach, and both request methods do nothing while it is null. Both requests send
 * the user token map with the type added. Response callbacks check the view again before using it,
 * since it may be detached in the meantime.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.CashWithdrawalExplain;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.WithdrawalBalanceView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WithdrawalBalancePresenter extends BasePresenter {

    /**
     * Set only when onAttach receives a WithdrawalBalanceView, and null after onDetach.
     */
    private WithdrawalBalanceView mWithdrawalBalanceView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof WithdrawalBalanceView) {
            mWithdrawalBalanceView = (WithdrawalBalanceView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mWithdrawalBalanceView != null) {
            mWithdrawalBalanceView = null;
        }
    }

    /**
     * The int type is sent as text, so a type of 2 becomes "2". Only the first
     * CashWithdrawalExplain in the response reaches the view, and an empty list does nothing.
     */
    public void getWithdrawalBalance(int type) {
        if (mWithdrawalBalanceView != null) {
            Map<String, String> map = API.getUserTokenMap();
            map.put("type", "" + type);
            ZmStringRequest request = new ZmStringRequest(API.GetCashWithdrawalExplain, map,
                    new VolleyDatasListener<CashWithdrawalExplain>(mWithdrawalBalanceView, "提现金额", CashWithdrawalExplain.class) {

                        @Override
                        public void onDatasResponse(List<CashWithdrawalExplain> datas) {
                            if (datas != null && datas.size() > 0 && mWithdrawalBalanceView != null) {
                                mWithdrawalBalanceView.setWithdrawalBalance(datas.get(0));
                            }
                        }
                    },
                    new VolleyErrorListener(mWithdrawalBalanceView, "提现金额"));
            ZmVolley.request(request, mWithdrawalBalanceView.getRequestTag());
        }
    }

    /**
     * Shows a loading message first and then sends every argument as a string parameter. Some are
     * renamed on the way: paypwd goes as payPassWord and aliName as trueName. For example, a
     * transferType of 1 is sent as "1".
     */
    public void withdrawalBalance(int type, String id, String paypwd, String aliPay, String aliName, int transferType) {
        if (mWithdrawalBalanceView != null) {
            mWithdrawalBalanceView.showLoading("正在提现...");
            Map<String, String> map = API.getUserTokenMap();
            map.put("type", "" + type);
            map.put("id", id);
            map.put("payPassWord", paypwd);
            map.put("aliPay", aliPay);
            map.put("trueName", aliName);
            map.put("transferType", "" + transferType);
            ZmStringRequest request = new ZmStringRequest(API.CashWithdrawal, map,
                    new VolleySuccessListener(mWithdrawalBalanceView, "提现", 3) {

                        @Override
                        public void onSuccessResponse(String response) {
                            // The response body is not read. Success is signalled to the view only
                            // when a view is still attached.
                            if (mWithdrawalBalanceView != null) {
                                mWithdrawalBalanceView.withdrawalBalanceSuccess();
                            }
                        }
                    },
                    new VolleyErrorListener(mWithdrawalBalanceView, "提现", "提现失败，请稍后再试！"));
            ZmVolley.request(request, mWithdrawalBalanceView.getRequestTag());
        }
    }
}
