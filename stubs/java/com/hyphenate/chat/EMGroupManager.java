// Stands in for the Hyphenate chat SDK's EMGroupManager: the groups of this process and their members, in memory.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
	private final Map<String, EMGroup> groups = new HashMap<>();

	public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callback) {
		EMGroup group = groups.get(groupId);
		if (group != null) {
			callback.onSuccess(group);
		} else {
			callback.onError(600, "group not exist");
		}
	}

	/**
	 * The app's server creates the groups and admits their members, so a group is made here the first
	 * time a member joins it. The current user joins; a non-empty name replaces the one held.
	 */
	public EMGroup joinGroup(String groupId, String groupName) {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupId);
			groups.put(groupId, group);
		}
		if (groupName != null && groupName.length() > 0) {
			group.groupName = groupName;
		}
		String user = EMClient.getInstance().getCurrentUser();
		if (user != null && !group.members.contains(user)) {
			group.members.add(user);
		}
		return group;
	}

	public EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}
}
