/*
 * View callbacks for fan data and for a successful money save.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserFansData;

public interface UserFansView extends IBaseView {

	void setUserFansData(UserFansData data);

	void saveMoneySuccess();

}
