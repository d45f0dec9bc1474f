/*
 * View callback that receives the loaded wallet data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserWallet;

public interface UserWalletView extends IBaseView {

	void setUserWallet(UserWallet data);

}
