// Stands in for the Hyphenate chat SDK's EMGroup.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	private final String groupId;
	String groupName;
	final List<String> members = new ArrayList<>();

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<String> getMembers() {
		return members;
	}
}
