/*
 * View callback that receives the verify code response.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.VerifyCode;

public interface VerifyCodeView extends IBaseView {

	void setVerifyCode(VerifyCode data);

}
