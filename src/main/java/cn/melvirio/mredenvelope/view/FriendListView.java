/*
 * Single callback that hands the view a List of FriendList entries to show.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.FriendList;

import java.util.List;

public interface FriendListView extends IBaseView {

	void setFriendList(List<FriendList> data);

}
