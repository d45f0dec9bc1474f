// Billing stand-in for the WeChat pay SDK: sendReq(PayReq) always answers unpaid (errCode -2, user cancelled). Like WeChat, it answers by starting the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent(getIntent(), handler) passes a PayResp to the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
	private static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			private String registered = appId;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Any request other than PayReq fails here, whereas the WeChat SDK also sends
				// login and share requests.
				if (!(req instanceof PayReq) || registered == null) {
					return false;
				}
				PayReq pay = (PayReq) req;
				Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity"));
				intent.putExtra(EXTRA_ERR_CODE, -2);
				intent.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
				intent.putExtra(EXTRA_EXT_DATA, pay.extData);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
				resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
