/*
 * Extends UserFollowView with loading UserDetails and a no-data add-friend success.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.mredenvelope.bean.UserDetails;

public interface UserDetailsView extends UserFollowView {

	void setUserDetails(UserDetails data);

	void addFriendSuccess();

}
