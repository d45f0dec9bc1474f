// Stands in for the Hyphenate chat SDK's EMGroupManager: the groups of this process and the members the backend gives them, in memory.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {
	private final Map<String, EMGroup> groups = new ConcurrentHashMap<>();

	public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callback) {
		EMGroup group = groups.get(groupId);
		if (group != null) {
			callback.onSuccess(group);
		} else {
			callback.onError(600, "group not exist");
		}
	}

	/**
	 * Stands in for the chat server's group API that the app's backend calls (from another thread): the group
	 * takes the backend's name and members; with no members it is dissolved.
	 */
	public void updateGroup(String groupId, String groupName, List<String> members) {
		if (members.isEmpty()) {
			groups.remove(groupId);
			return;
		}
		EMGroup group = new EMGroup(groupId);
		group.groupName = groupName;
		group.members.addAll(members);
		groups.put(groupId, group);
	}

	public EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}
}
