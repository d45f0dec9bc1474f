// Stands in for the EaseUI kit's EaseUser (with the project's id, remark and custom info).
package com.hyphenate.easeui.domain;

import java.util.HashMap;
import java.util.Map;

public class EaseUser {
	private String username;
	private String nickname;
	private String avatar;
	private String id;
	private String remark;
	private Map<String, Object> customInfo = new HashMap<>();

	public EaseUser(String username) {
		this.username = username;
	}

	public String getNick() {
		return nickname == null ? username : nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Object getCustomInfo(String key) {
		return customInfo.get(key);
	}

	public void setCustomInfo(String key, Object value) {
		customInfo.put(key, value);
	}
}
