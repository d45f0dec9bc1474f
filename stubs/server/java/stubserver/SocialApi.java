// Stands in for the backend's social services: friends, groups, follows, fans, blacklist, album, nearby people and user pages.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 好友、群聊、关注、粉丝、黑名单、相册、附近的人、个人主页 */
class SocialApi extends Base {

	private final IndexApi index;

	SocialApi(Store st, IndexApi index) {
		super(st);
		this.index = index;
	}

	JSONObject other(String id, JSONObject me) {
		JSONObject u = must(user(id), "用户不存在");
		check(u != me, "不能对自己进行此操作");
		return u;
	}

	JSONObject group(Req r) {
		return must(Store.find(st.groups, "Id", r.has("groupId") ? r.s("groupId") : r.s("id")), "群聊不存在");
	}

	/** 后台经环信的群组接口建群、改名、加人、删人、解散：聊天替身里的群与此一致 */
	void chatGroup(JSONObject g) {
		EMClient.getInstance().groupManager().updateGroup(g.getString("CircularLetterId"), g.getString("Name"),
				st.groups.contains(g) ? g.getJSONArray("Members").toJavaList(String.class) : new ArrayList<>());
	}

	static boolean member(JSONObject g, JSONObject u) {
		return g.getJSONArray("Members").contains(u.getString("Id"));
	}

	static boolean owner(JSONObject g, JSONObject u) {
		return eq(g.get("OwnerId"), u.get("Id"));
	}

	JSONObject person(JSONObject u, String... more) {
		JSONObject j = o("Id", u.getString("Id"), "Name", name(u), "HeadImg", head(u));
		for (int i = 0; i < more.length; i += 2) j.put(more[i], more[i + 1]);
		return j;
	}

	/** 个人主页：资料、计数、与我的关系、分页的发布记录（按年分组） */
	JSONObject publisher(Req r, JSONObject me, JSONObject u) {
		String uid = u.getString("Id");
		List<JSONObject> released = index.newestPaid(uid);
		Map<String, List<JSONObject>> years = new LinkedHashMap<>();
		for (JSONObject e : r.page(released))
			years.computeIfAbsent(e.getString("AddTime").substring(0, 4) + "年", k -> new ArrayList<>())
					.add(index.envelopeItem(e, me, me.getDoubleValue("Latitude"), me.getDoubleValue("Longitude")));
		List<JSONObject> list = new ArrayList<>();
		years.forEach((y, l) -> list.add(o("YearName", y, "RedList", l)));
		return o("UserName", name(u), "HeadImg", head(u), "Sex", u.getIntValue("Sex"), "Autograph", u.getString("Autograph"),
				"FollowCount", Store.where(st.follows, "UserId", uid).size(), "BeFollowCount", Store.where(st.follows, "FollowUserId", uid).size(),
				"ReleaseCount", released.size(), "MyImgCount", Store.where(st.album, "UserId", uid).size(),
				"IsFollow", follows(me.getString("Id"), uid), "IsGoodFriend", friends(me.getString("Id"), uid), "ReleaseList", list);
	}

	/** 相册权限：1 所有人 2 粉丝（我邀请的） 3 我关注的 4 关注我的 5 仅自己 */
	boolean albumVisible(JSONObject owner, JSONObject viewer) {
		String o = owner.getString("Id"), v = viewer.getString("Id");
		switch (owner.getIntValue("Authority")) {
		case 2:
			return eq(viewer.get("ParentId"), o);
		case 3:
			return follows(o, v);
		case 4:
			return follows(v, o);
		case 5:
			return false;
		default:
			return true;
		}
	}

	@Override
	void routes(Map<String, Handler> m) {
		// ---------- 好友 ----------
		m.put("IndexService.asmx/GetUserList", r -> {
			JSONObject me = r.me();
			String key = r.s("searchName").trim();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject u : st.users)
				if (u != me && !friends(me.getString("Id"), u.getString("Id"))
						&& (name(u).contains(key) || !key.isEmpty() && u.getString("Phone").contains(key)))
					l.add(person(u));
			return r.page(l);
		});
		m.put("IndexService.asmx/SendAddGoodFriendApply", r -> {
			JSONObject me = r.me(), u = other(r.s("id"), me);
			String a = me.getString("Id"), b = u.getString("Id");
			check(!friends(a, b), "你们已经是好友了");
			check(st.friendApplies.stream().noneMatch(f -> eq(f.get("UserId"), a) && eq(f.get("ReceivedId"), b) && f.getIntValue("ApplyStatus") == 1),
					"已发送过好友申请，请等待对方同意");
			st.friendApplies.add(o("Id", st.id(), "UserId", a, "ReceivedId", b, "ApplyTime", now(), "ApplyType", 1, "ApplyStatus", 1, "DataId", "0"));
			r.msg = "好友申请已发送";
			return null;
		});
		// 同意好友申请（id 为申请 id），或在个人主页直接加为好友（id 为用户 id）
		m.put("IndexService.asmx/AddGoodFriend", r -> {
			JSONObject me = r.me(), apply = Store.find(st.friendApplies, "Id", r.s("id"));
			String a = me.getString("Id");
			if (apply != null && eq(apply.get("ReceivedId"), a)) {
				check(apply.getIntValue("ApplyStatus") == 1, "该申请已处理");
				apply.put("ApplyStatus", 2);
			} else {
				String b = other(r.s("id"), me).getString("Id");
				check(!friends(a, b), "你们已经是好友了");
				st.friendApplies.add(o("Id", st.id(), "UserId", a, "ReceivedId", b, "ApplyTime", now(), "ApplyType", 1, "ApplyStatus", 2, "DataId", "0"));
			}
			r.msg = "添加好友成功";
			return null;
		});
		m.put("IndexService.asmx/GetAddGoodFriendList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject f : Store.where(st.friendApplies, "ReceivedId", r.me().getString("Id"))) {
				JSONObject u = user(f.getString("UserId"));
				JSONObject j = pick(f, "Id", "UserId", "ReceivedId", "ApplyTime", "ApplyType", "ApplyStatus", "DataId");
				j.putAll(o("UserName", name(u), "UserImg", head(u), "UserPhone", u.getString("Phone")));
				l.add(j);
			}
			l.sort(Comparator.comparing((JSONObject j) -> j.getString("ApplyTime")).reversed());
			return l;
		});
		m.put("IndexService.asmx/GetGoodFriendList", r -> {
			String a = r.me().getString("Id");
			List<JSONObject> pending = filter(st.friendApplies, f -> eq(f.get("ReceivedId"), a) && f.getIntValue("ApplyStatus") == 1);
			List<JSONObject> list = new ArrayList<>();
			for (String id : friendIds(a)) list.add(person(user(id)));
			return o("AddFriendCount", filter(pending, f -> f.getIntValue("ApplyType") == 1).size(),
					"AddGroupCount", filter(pending, f -> f.getIntValue("ApplyType") == 2).size(), "UserList", list);
		});
		// 开始单聊：记下聊天关系，返回双方的昵称头像
		m.put("IndexService.asmx/AddChatRecord", r -> {
			JSONObject me = r.me(), u = must(user(r.s("userid2")), "用户不存在");
			if (st.chats.stream().noneMatch(c -> eq(c.get("UserId"), me.get("Id")) && eq(c.get("UserId2"), u.get("Id"))))
				st.chats.add(o("UserId", me.getString("Id"), "UserId2", u.getString("Id"), "AddTime", now()));
			return o("user_id", me.getString("Id"), "user_nick", name(me), "user_avatar", head(me), "user_id2", u.getString("Id"),
					"user_nick2", name(u), "user_avatar2", head(u), "friend_remark", "", "friend_remark2", "");
		});
		m.put("IndexService.asmx/GetPeopleNearbyList", r -> {
			JSONObject me = r.me();
			double lat = me.getDoubleValue("Latitude"), lng = me.getDoubleValue("Longitude");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject u : st.users)
				if (u != me && (u.getDoubleValue("Latitude") != 0 || u.getDoubleValue("Longitude") != 0)
						&& st.blacks.stream().noneMatch(b -> eq(b.get("UserId"), me.get("Id")) && eq(b.get("BlackUserId"), u.get("Id"))))
					l.add(person(u, "LastOperationTime", u.getString("LastOperationTime")));
			for (JSONObject j : l) {
				JSONObject u = user(j.getString("Id"));
				j.put("Distance", dist(lat, lng, u.getDoubleValue("Latitude"), u.getDoubleValue("Longitude")));
			}
			l.sort(Comparator.comparingDouble(j -> j.getDoubleValue("Distance")));
			return o("Advertising", r.i("pageIndex") <= 1 ? st.data("banners") : new JSONArray(), "UserList", r.page(l));
		});
		m.put("IndexService.asmx/GetPublisherInfo", r -> publisher(r, r.me(), must(user(r.s("id")), "用户不存在")));
		m.put("MyService.asmx/GetPublisherInfo", r -> publisher(r, r.me(), r.me()));
		// ---------- 关注与粉丝 ----------
		m.put("MyService.asmx/FollowUser", r -> {
			JSONObject me = r.me();
			String a = me.getString("Id"), b = other(r.s("userId"), me).getString("Id");
			JSONObject f = st.follows.stream().filter(x -> eq(x.get("UserId"), a) && eq(x.get("FollowUserId"), b)).findFirst().orElse(null);
			if (f != null) st.follows.remove(f);
			else st.follows.add(o("Id", st.id(), "UserId", a, "FollowUserId", b, "AddTime", now()));
			r.msg = f == null ? "关注成功" : "已取消关注";
			return null;
		});
		m.put("MyService.asmx/GetFollowList", r -> {
			String a = r.me().getString("Id");
			int type = r.i("type");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject f : newest(Store.where(st.follows, type == 0 ? "UserId" : "FollowUserId", a))) {
				JSONObject u = user(f.getString(type == 0 ? "FollowUserId" : "UserId"));
				JSONObject j = pick(f, "Id", "UserId", "FollowUserId");
				j.putAll(o("UserName", name(u), "HeadImg", head(u), "type", type,
						"IsMutualFollow", follows(f.getString("FollowUserId"), f.getString("UserId"))));
				l.add(j);
			}
			return r.page(l);
		});
		m.put("MyService.asmx/GetParentFansList", r -> r.page(fans(r.me(), "ParentId", 1)));
		m.put("MyService.asmx/GetGrandFansList", r -> r.page(fans(r.me(), "GrandfatherId", 2)));
		m.put("MyService.asmx/GetFansMoney", r -> {
			JSONObject u = r.me();
			List<JSONObject> mine = Store.where(st.commissions, "UserId", u.getString("Id"));
			return o("NowTotalSumMoney", u.getDoubleValue("FansMoney"), "TotalSumMoney", u.getDoubleValue("TotalFansMoney"),
					"ParentSumCount", Store.where(st.users, "ParentId", u.getString("Id")).size(),
					"ParentSumMoney", sum(Store.where(mine, "Level", 1), "Money"),
					"GrandSumCount", Store.where(st.users, "GrandfatherId", u.getString("Id")).size(),
					"GrandSumMoney", sum(Store.where(mine, "Level", 2), "Money"));
		});
		m.put("MyService.asmx/JoinMoney", r -> {
			JSONObject u = r.me();
			double money = u.getDoubleValue("FansMoney");
			check(money > 0, "暂无可存入的收益");
			u.put("FansMoney", 0.0);
			add(u, "TotalFansMoney", money);
			book(u, "Money", money, 2, "粉丝收益", "0", "");
			r.msg = "已存入钱包";
			return null;
		});
		// ---------- 黑名单 ----------
		m.put("MyService.asmx/AddBlackList", r -> {
			JSONObject me = r.me();
			String a = me.getString("Id"), b = other(r.s("userId"), me).getString("Id");
			check(st.blacks.stream().noneMatch(x -> eq(x.get("UserId"), a) && eq(x.get("BlackUserId"), b)), "该用户已在黑名单中");
			st.blacks.add(o("Id", st.id(), "UserId", a, "BlackUserId", b, "AddTime", now()));
			r.msg = "已将该用户加入黑名单";
			return null;
		});
		m.put("MyService.asmx/GetBlackList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject b : newest(Store.where(st.blacks, "UserId", r.me().getString("Id")))) {
				JSONObject u = user(b.getString("BlackUserId")), j = pick(b, "Id", "UserId", "BlackUserId", "AddTime");
				j.putAll(o("BlackUserName", name(u), "BlackUserImg", head(u)));
				l.add(j);
			}
			return r.page(l);
		});
		m.put("MyService.asmx/MoveOutBlack", r -> {
			JSONObject b = must(Store.find(st.blacks, "Id", r.s("id")), "该用户不在黑名单中");
			check(eq(b.get("UserId"), r.me().get("Id")), "该用户不在黑名单中");
			st.blacks.remove(b);
			r.msg = "已移出黑名单";
			return null;
		});
		// ---------- 群聊 ----------
		m.put("IndexService.asmx/CreateGroupChat", r -> {
			JSONObject me = r.me();
			List<String> ids = r.has("userIds") ? JSON.parseArray(r.s("userIds"), String.class) : new ArrayList<>();
			check(!ids.isEmpty(), "请选择好友");
			JSONArray members = new JSONArray();
			members.add(me.getString("Id"));
			List<String> names = new ArrayList<>(Arrays.asList(name(me)));
			for (String id : ids) {
				check(friends(me.getString("Id"), id), "只能邀请好友加入群聊");
				members.add(id);
				if (names.size() < 3) names.add(name(user(id)));
			}
			String id = st.id();
			st.groups.add(o("Id", id, "Name", String.join("、", names), "HeadImg", head(me), "OwnerId", me.getString("Id"),
					"GroupNoticeContents", "", "IsBan", false, "CircularLetterId", id, "Members", members, "AddTime", now()));
			chatGroup(st.groups.get(st.groups.size() - 1));
			r.msg = "群聊创建成功";
			return null;
		});
		m.put("IndexService.asmx/GetMyGroupChatList", r -> {
			JSONObject me = r.me();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject g : newest(filter(st.groups, g -> member(g, me))))
				l.add(o("ID", g.getString("Id"), "HeadImg", g.getString("HeadImg"), "Name", g.getString("Name"), "CircularLetterId", g.getString("CircularLetterId")));
			return r.page(l);
		});
		m.put("IndexService.asmx/GetGroupChatInfo", r -> {
			JSONObject me = r.me(), g = group(r);
			check(member(g, me), "您不在该群聊中");
			List<JSONObject> people = new ArrayList<>();
			for (Object id : g.getJSONArray("Members"))
				people.add(person(user((String) id), "IdentityType", eq(id, g.get("OwnerId")) ? "1" : "2"));
			JSONObject j = pick(g, "Id", "HeadImg", "Name", "GroupNoticeContents", "CircularLetterId", "IsBan");
			j.putAll(o("ChatCount", people.size(), "My_Team_NickName", name(me), "IdentityType", owner(g, me) ? "1" : "2", "UserList", people));
			return j;
		});
		m.put("IndexService.asmx/GetGroupChatInvitationInfo", r -> {
			check(member(group(r), r.me()), "您还不是该群成员");
			r.msg = "您已在该群聊中";
			return null;
		});
		m.put("IndexService.asmx/JoinGroupChat", r -> {
			JSONObject me = r.me(), g = group(r);
			check(!member(g, me), "您已在该群聊中");
			g.getJSONArray("Members").add(me.getString("Id"));
			chatGroup(g);
			r.msg = "已加入群聊";
			return null;
		});
		m.put("IndexService.asmx/ReleaseGroupNitice", r -> {
			JSONObject g = group(r);
			check(owner(g, r.me()), "群主才能发布群公告");
			g.put("GroupNoticeContents", r.s("contents"));
			r.msg = "群公告已发布";
			return null;
		});
		m.put("IndexService.asmx/SetGroupChatName", r -> {
			JSONObject g = group(r);
			check(owner(g, r.me()), "群主才能修改群名称");
			check(!r.s("name").trim().isEmpty(), "请输入群名称");
			g.put("Name", r.s("name"));
			chatGroup(g);
			r.msg = "群名称已修改";
			return null;
		});
		m.put("IndexService.asmx/GroupChatBan", r -> {
			JSONObject g = group(r);
			check(owner(g, r.me()), "群主才能设置禁言");
			g.put("IsBan", !g.getBooleanValue("IsBan"));
			r.msg = g.getBooleanValue("IsBan") ? "已开启全员禁言" : "已关闭全员禁言";
			return null;
		});
		// 成员退出；群主解散；群主带 userId 时删除该成员
		m.put("IndexService.asmx/SignOutGroupChat", r -> {
			JSONObject me = r.me(), g = group(r);
			check(member(g, me), "您不在该群聊中");
			if (r.has("userId") && !eq(r.s("userId"), me.get("Id"))) {
				check(owner(g, me), "群主才能删除群成员");
				check(g.getJSONArray("Members").remove(r.s("userId")), "该用户不在群聊中");
				r.msg = "已删除该群成员";
			} else if (owner(g, me)) {
				st.groups.remove(g);
				r.msg = "群聊已解散";
			} else {
				g.getJSONArray("Members").remove(me.getString("Id"));
				r.msg = "已退出群聊";
			}
			chatGroup(g);
			return null;
		});
		// ---------- 相册 ----------
		m.put("MyService.asmx/AddMyImg", r -> {
			JSONObject me = r.me();
			List<String> paths = saveImages(r.s("myImgList"));
			check(!paths.isEmpty(), "请选择照片");
			for (String p : paths) st.album.add(o("Id", st.id(), "UserId", me.getString("Id"), "ImgUrl", p, "AddTime", now()));
			r.msg = "上传成功";
			return null;
		});
		m.put("MyService.asmx/GetImgList", r -> {
			JSONObject me = r.me(), owner = eq(r.s("userId"), "0") || !r.has("userId") ? me : must(user(r.s("userId")), "用户不存在");
			Map<String, List<JSONObject>> days = new LinkedHashMap<>();
			if (owner == me || albumVisible(owner, me))
				for (JSONObject a : newest(Store.where(st.album, "UserId", owner.getString("Id"))))
					days.computeIfAbsent(a.getString("AddTime").substring(0, 10), k -> new ArrayList<>()).add(a);
			else r.msg = "对方设置了相册查看权限";
			List<JSONObject> l = new ArrayList<>();
			days.forEach((d, photos) -> l.add(o("DateName", d, "ImgList", photos)));
			return r.page(l);
		});
		m.put("MyService.asmx/DeleteAllMyImg", r -> {
			String me = r.me().getString("Id");
			List<String> ids = Arrays.asList(r.s("ids").split(","));
			check(st.album.removeIf(a -> eq(a.get("UserId"), me) && ids.contains(a.getString("Id"))), "请选择要删除的照片");
			r.msg = "删除成功";
			return null;
		});
		m.put("MyService.asmx/SetImgAuthority", r -> {
			check(r.i("type") >= 1 && r.i("type") <= 5, "请选择相册权限");
			r.me().put("Authority", r.i("type"));
			r.msg = "相册权限已设置";
			return null;
		});
	}

	/** 我邀请的（1 级）或二级粉丝，以及各自给我带来的收益 */
	List<JSONObject> fans(JSONObject me, String key, int level) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject u : newest(Store.where(st.users, key, me.getString("Id"))))
			l.add(person(u, "AddTime", u.getString("AddTime")));
		for (JSONObject j : l)
			j.put("SumMoney", sum(filter(st.commissions, c -> eq(c.get("UserId"), me.get("Id")) && eq(c.get("FromUserId"), j.get("Id"))
					&& c.getIntValue("Level") == level), "Money"));
		return l;
	}
}
