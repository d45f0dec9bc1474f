// Stand-in for the WeChat SDK's app-pay request.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign, extData;

	@Override
	public int getType() {
		return 5;
	}
}
