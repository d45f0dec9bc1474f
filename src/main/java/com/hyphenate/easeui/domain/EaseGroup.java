/*
 * Holds a chat group's display data and, given a group id, asks the chat SDK to fetch that group
 * from the server, receiving the result through its own callback methods. Until the callback
 * arrives, group stays null and the name getter falls back to locally set fields. An uppercase
 * sort letter is derived lazily from the group name or username, with "#" as the catch-all. Only
 * the username is written when parceling.
 */
package com.hyphenate.easeui.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EaseGroup implements Parcelable, EMValueCallBack<EMGroup> {
    protected String username;
    protected EMGroup group;
    protected String initialLetter;
    protected Map<String, Object> customInfo = new HashMap<>();

    protected String avatar;

    protected String name;

    protected String id;

    public EaseGroup() {

    }

    /**
     * Returns before the fetch completes, so getGroup() may still be null right after
     * construction.
     */
    public EaseGroup(String username) {
        this.username = username;
        getGroup(username);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        getGroup(username);
    }

    public EMGroup getGroup() {
        return group;
    }

    public void setGroup(EMGroup group) {
        this.group = group;
        if (group != null) {
            // Keeps username equal to the group's id; a null group leaves username unchanged.
            username = group.getGroupId();
        }
    }

    private void getGroup(String name) {
        EMClient.getInstance().groupManager().asyncGetGroupFromServer(name, this);
    }

    @Override
    public void onSuccess(EMGroup value) {
        // Overwrites any group set earlier through setGroup, and does not update username.
        group = value;
    }

    @Override
    public void onError(int error, String errorMsg) {

    }

    /**
     * Computed once and cached, so a letter derived before the server group arrived stays stale
     * unless reset with setInitialLetter(null).
     */
    public String getInitialLetter() {
        if (initialLetter == null) {
            setGroupInitialLetter(this);
        }
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public void setGroupInitialLetter(EaseGroup group) {
        String initialLetter = "#";
        GetInitialLetter getLetter = new GetInitialLetter();
        if (group.getGroup() != null && !TextUtils.isEmpty(group.getGroup().getGroupName())) {
            initialLetter = getLetter.getLetter(group.getGroup().getGroupName());
            group.setInitialLetter(initialLetter);
        } else {
            // Falls back to the username when the group or its name is unavailable, e.g. username
            // "abc" gives "A".
            if (initialLetter.equals("#") && !TextUtils.isEmpty(group.getUsername())) {
                initialLetter = getLetter.getLetter(group.getUsername());
            }
            group.setInitialLetter(initialLetter);
        }
    }

    final class GetInitialLetter {
        String getLetter(String name) {
            if (TextUtils.isEmpty(name)) {
                return "#";
            }
            // A leading digit always maps to "#", e.g. "8room" gives "#".
            char char0 = name.toLowerCase().charAt(0);
            if (Character.isDigit(char0)) {
                return "#";
            }  
            // Only the first character is converted to pinyin; the first letter of its first
            // token, uppercased, is kept only if it lies in A to Z.
            ArrayList<HanziToPinyin.Token> l = HanziToPinyin.getInstance().get(name.substring(0, 1));
            if (l != null && l.size() > 0 && l.get(0).target.length() > 0) {
                HanziToPinyin.Token token = l.get(0);
                String letter = token.target.substring(0, 1).toUpperCase();
                char c = letter.charAt(0);
                if (c < 'A' || c > 'Z') {
                    return "#";
                }  
                return letter;
            }
            return "#";
        }
    }

    public String getGroupName() {
        if (group == null) {
            // Falls back to the name set through setGroupName while no server group is present.
            return name;
        }
        return group.getGroupName();
    }

    public void setGroupName(String name) {
        this.name = name;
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

    public Object getCustomInfo(String key) {
        return customInfo.get(key);
    }

    public void setCustomInfo(String key, Object value){
        customInfo.put(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only username is written; group, name, avatar, id and custom info are not carried across
        // the parcel.
        dest.writeString(this.username);
    }
}
