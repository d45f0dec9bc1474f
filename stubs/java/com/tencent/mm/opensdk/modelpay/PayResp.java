// Stand-in for the WeChat SDK's app-pay response.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public String prepayId, extData;

	@Override
	public int getType() {
		return 5;
	}
}
