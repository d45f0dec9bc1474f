/*
 * Supplies chat user profiles to EaseUI by keeping each user's JSON in two stores, an ACache entry
 * and a private SharedPreferences file, both keyed by username. getUser reads the cache first and
 * falls back to preferences, copying a hit into the other store so both stay filled. setUser loads
 * the existing profile through getUser, merges the new fields into it, then writes the serialized
 * result to both stores.
 */
package cn.melvirio.mredenvelope.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.mredenvelope.net.API;

import com.google.gson.Gson;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * 环信UserProfileProvider
 */
public class MyEaseUserProfileProvider implements EaseUI.EaseUserProfileProvider {

	private final String FILE_NAME = "EaseUser";
	private Context context;
	private ACache mCache;
	private SharedPreferences mSp;
	private Gson gson;

	public MyEaseUserProfileProvider(Context context) {
		this.context = context;
		mCache = ACache.get(context);
		mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		gson = new Gson();
	}

	@Override
	public EaseUser getUser(String username) {
		String userStr = mCache.getAsString(username);
		EaseUser user;
		// A cache hit is written back to preferences with a synchronous commit; if neither store
		// has the name, null is returned.
		if (!TextUtils.isEmpty(userStr)) {
			mSp.edit().putString(username, userStr).commit();
			user = gson.fromJson(userStr, EaseUser.class);
		} else {
			userStr = mSp.getString(username, "");
			if (!TextUtils.isEmpty(userStr)) {
				mCache.put(username, userStr);
				user = gson.fromJson(userStr, EaseUser.class);
			} else {
				user = null;
			}
		}
		return user;
	}
	/**
	 * Uses nick_name as the nickname and as both remarks.
	 */
	public void setUser(String name, String id, String avatar, String nick_name) {
		setUser(name, id, avatar, nick_name, nick_name, nick_name);
	}
	/**
	 * remark becomes the nickname. Each non-empty remark is stored under a key joining the current
	 * chat id and name, e.g. chat id "a", name "b" gives "a_remark_b" for i_remark_t and
	 * "b_remark_a" for t_remark_i. Only the latter also sets the remark. Empty remarks leave
	 * earlier values, since the loaded user is reused.
	 */
	public void setUser(String name, String id, String avatar, String remark, String i_remark_t, String t_remark_i) {
		EaseUser user = getUser(name);
		if (user == null) {
			user = new EaseUser(name);
		}
		user.setId(id);
		user.setAvatar(avatar);
		user.setNickname(remark);
		if (!TextUtils.isEmpty(i_remark_t)) {
			user.setCustomInfo(API.getUserChatId() + "_remark_" + name, i_remark_t);
		}
		if (!TextUtils.isEmpty(t_remark_i)) {
			user.setCustomInfo(name + "_remark_" + API.getUserChatId(), t_remark_i);
			user.setRemark(t_remark_i);
		}
		String json = gson.toJson(user);
		mCache.put(name, json);
		mSp.edit().putString(name, json).commit();
	}
}
