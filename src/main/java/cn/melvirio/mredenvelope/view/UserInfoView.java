/*
 * View callback that receives the loaded user info.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserInfo;

public interface UserInfoView extends IBaseView {

	void setUserInfo(UserInfo data);

}
