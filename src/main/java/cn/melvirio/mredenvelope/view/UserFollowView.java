/*
 * View callback reporting a follow change for the given user id.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UserFollowView extends IBaseView {

	void addFollowSuccess(String userId, boolean isFollow);

}
