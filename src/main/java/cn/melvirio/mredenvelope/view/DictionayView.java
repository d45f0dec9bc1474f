/*
 * Extends UserInfoView with four option-list callbacks, for hobby, sex, user and age. Each passes
 * its DictionayList entries together with a separate list of name strings.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.mredenvelope.bean.DictionayList;

import java.util.List;

public interface DictionayView extends UserInfoView {

	void setHobbyList(List<DictionayList> hobbies, List<String> hobbyNames);

	void setSexList(List<DictionayList> sexs, List<String> sexNames);

	void setUserList(List<DictionayList> users, List<String> userNames);

	void setAgeList(List<DictionayList> ages, List<String> ageNames);
	
}
