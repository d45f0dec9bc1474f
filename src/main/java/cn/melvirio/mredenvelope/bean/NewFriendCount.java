/*
 * Bundles friend and group add counts with a list of FriendList users.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class NewFriendCount implements Serializable {
    public int AddFriendCount;
    public int AddGroupCount;
    public List<FriendList> UserList;
}
