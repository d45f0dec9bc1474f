/*
 * Stores EaseUI group profiles as JSON under a conversation key in two layers: an ACache and a
 * private SharedPreferences file named EaseGroup. A read checks the cache first and copies a hit
 * into preferences. On a miss it falls back to preferences and refills the cache, so either layer
 * can restore the other. Writes go through getGroup, change the profile, then write both layers.
 */
package cn.melvirio.mredenvelope.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.melvirio.aframework.cache.ACache;

import com.google.gson.Gson;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseGroup;

public class MyEaseGroupProfileProvider implements EaseUI.EaseGroupProfileProvider {
	
	private final String FILE_NAME = "EaseGroup";
	private Context context;
	private ACache mCache;
	private SharedPreferences mSp;
	private Gson gson;
	
	public MyEaseGroupProfileProvider(Context context) {
		this.context = context;
		mCache = ACache.get(context);
		mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		gson = new Gson();
	}
	
	@Override
	public EaseGroup getGroup(String key) {
		String json = mCache.getAsString(key);
		if (!TextUtils.isEmpty(json)) {
			// commit() writes to disk synchronously on the calling thread.
			mSp.edit().putString(key, json).commit();
			return gson.fromJson(json, EaseGroup.class);
		} else {
			json = mSp.getString(key, "");
			if (!TextUtils.isEmpty(json)) {
				mCache.put(key, json);
				return gson.fromJson(json, EaseGroup.class);
			}
		}
		return null;
	}
	
	public void setGroup(String key, String id, String avatar, String name) {
		EaseGroup group = getGroup(key);
		if (group == null) {
			// An unknown key starts a fresh profile, so setGroup always stores something.
			group = new EaseGroup(key);
		}
		group.setId(id);
		group.setAvatar(avatar);
		group.setGroupName(name);
		String json = gson.toJson(group);
		mCache.put(key, json);
		mSp.edit().putString(key, json).commit();
	}
	
	public void setGroupRemark(String key, String username, String remark) {
		EaseGroup group = getGroup(key);
		// If no group is stored yet, the remark is dropped. The callers shown call setGroup first
		// for this reason.
		if (group != null) {
			if (!TextUtils.isEmpty(remark)) {
				group.setCustomInfo("group_remark_" + username, remark);
			}
			String json = gson.toJson(group);
			mCache.put(key, json);
			mSp.edit().putString(key, json).commit();
		}
	}
	
	public String getGroupRemark(String key, String username) {
		String remark = "";
		EaseGroup group = getGroup(key);
		if (group != null) {
			// Returns null, not the empty default, when this user has no remark stored in a cached
			// group.
			remark = (String) group.getCustomInfo("group_remark_" + username);
		}
		return remark;
	}
}
