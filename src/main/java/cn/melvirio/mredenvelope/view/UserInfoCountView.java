/*
 * A UserInfoView that also receives the user's count summary.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.mredenvelope.bean.UserInfoCount;

public interface UserInfoCountView extends UserInfoView {

	void setUserInfoCount(UserInfoCount data);

}
