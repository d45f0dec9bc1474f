/*
 * Robolectric tests that drive the app's friend, group and chat screens by clicking through the
 * real activities, then check both the visible text and the records kept in server.store. Each
 * test draws its users from its own block of phone numbers. Private helpers chain the navigation:
 * messages leads to friendList, which feeds chatWith, searchScreen and groupDetails, and each step
 * waits for the next started activity before using it. Chat traffic is injected with EMClient's
 * chatManager().sendMessage, and chatAs switches the signed-in user so the receiving side's
 * conversation can be read.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import cn.melvirio.mredenvelope.chat.ChatActivity;
import cn.melvirio.mredenvelope.chat.bean.GroupInviteMessage;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.first.activity.CreateGroupActivity;
import cn.melvirio.mredenvelope.ui.first.activity.FriendListActivity;
import cn.melvirio.mredenvelope.ui.first.activity.GroupDetailsActivity;
import cn.melvirio.mredenvelope.ui.first.activity.GroupInviteActivity;
import cn.melvirio.mredenvelope.ui.first.activity.MessageActivity;
import cn.melvirio.mredenvelope.ui.first.activity.UpdateGroupActivity;

/** Friends, groups and chat, each from the launcher: 首页 message icon → 消息 → 聊天 → 好友. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends AppTest {

	/** the chat screen asks for every permission the app declares */
	@Before
	public void grant() throws Exception {
		// The requestedPermissions array comes from the package info fetched with GET_PERMISSIONS,
		// and the whole array is granted on the shadow application, so permission checks pass
		// without any prompt.
		android.app.Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	@Test
	public void c1_friendListOpensChat() {
		// 13811000002 becomes a friend, while 13811000003 only sends a pending request, which is
		// what drives the new-friend badge to "1" below.
		befriend("13811000001", "13811000002");
		post(API.SendAddGoodFriendApply, "token", token("13811000003"), "id", userId("13811000001"));
		Activity friends = friendList("13811000001");
		assertTrue(screen(friends).contains(name("13811000002")));
		assertEquals("1", ((TextView) friends.findViewById(R.id.tv_new_friend_count)).getText().toString());
		Activity chat = chatWith(friends, "13811000002");
		assertTrue(screen(chat).contains(name("13811000002")));
		// Opening the chat must leave exactly one chat record from the viewer (UserId) to the
		// friend (UserId2).
		assertEquals(1, server.store.chats.stream().filter(c -> userId("13811000001").equals(c.getString("UserId"))
				&& userId("13811000002").equals(c.getString("UserId2"))).count());
	}

	@Test
	public void c2_acceptFriendRequest() {
		post(API.SendAddGoodFriendApply, "token", token("13812000002"), "id", userId("13812000001"));
		Activity friends = friendList("13812000001");
		// Before acceptance the requester appears only among requests, not in the friend list.
		assertFalse(screen(friends).contains(name("13812000002")));
		click(friends, R.id.tv_new_friend);
		Activity requests = next(friends);
		// The request list fills asynchronously, so the test waits for the 同意 button before
		// reading the screen.
		waitFor(() -> findText(root(requests), "同意") != null);
		assertTrue(screen(requests).contains(name("13812000002")));
		tap(requests, "同意");
		awaitToast("添加好友成功");
		assertTrue(screen(requests).contains("已同意"));
		// An accepted request has ApplyStatus 2; a pending one has 1 (see the search test).
		assertEquals(2, apply("13812000002", "13812000001").getIntValue("ApplyStatus"));
		// The friend list activity underneath refreshes by itself once the request is accepted.
		waitFor(() -> screen(friends).contains(name("13812000002")));
		assertTrue(screen(friends).contains(name("13812000002")));
	}

	@Test
	public void c3_searchUsersAndSendFriendRequest() {
		// The searched user must exist before the search can return it.
		signUp("13813000002");
		Activity search = searchScreen("13813000001", "13813000002");
		assertTrue(screen(search).contains(name("13813000002")));
		addFriend(search, "13813000002");
		awaitToast("好友申请已发送");
		// After the request is sent, the found user's row leaves the results.
		assertFalse(screen(search).contains(name("13813000002")));
		assertEquals(1, apply("13813000001", "13813000002").getIntValue("ApplyStatus"));
	}

	@Test
	public void c4_createGroupChat() {
		befriend("13814000001", "13814000002");
		befriend("13814000001", "13814000003");
		Activity friends = friendList("13814000001");
		click(friends, R.id.af_tv_menu);
		Activity create = next(friends);
		assertTrue(create instanceof CreateGroupActivity);
		// Wait for the friend list to load before filtering it.
		waitFor(() -> findText(root(create), name("13814000003")) != null);
		// Typing one friend's name filters the list, so the other friend must disappear; clearing
		// the field restores both before they are picked.
		type(create, R.id.et_search, name("13814000003"));
		settleFrames();
		assertFalse(screen(create).contains(name("13814000002")));
		type(create, R.id.et_search, "");
		settleFrames();
		tap(create, name("13814000002"));
		tap(create, name("13814000003"));
		click(create, R.id.af_tv_menu);
		awaitToast("群聊创建成功");
		assertTrue(create.isFinishing());
		JSONObject g = server.store.groups.stream().filter(x -> userId("13814000001").equals(x.getString("OwnerId"))).findFirst().get();
		// The member list is compared as an ordered list: owner first, then the two picked
		// friends.
		assertEquals(Arrays.asList(userId("13814000001"), userId("13814000002"), userId("13814000003")), g.getJSONArray("Members"));
	}

	@Test
	public void c5_groupListAndDetails() {
		JSONObject g = group("13815000001", "13815000002");
		Activity details = groupDetails("13815000001", g);
		// The count in the title is 2: the owner plus one member.
		assertEquals("群聊信息(2)", ((TextView) details.findViewById(R.id.af_tv_title)).getText().toString());
		String shown = screen(details);
		assertTrue(shown.contains(g.getString("Name")) && shown.contains(name("13815000002")));
		// The owner sees the remove-member tile; the member rules test checks that a member does
		// not.
		assertNotNull(findVisible(details, R.id.iv_del_member));
	}

	@Test
	public void c6_chatOneToOneAndInGroup() {
		befriend("13816000001", "13816000002");
		Activity chat = chatWith(friendList("13816000001"), "13816000002");
		EditText input = (EditText) find(root(chat), EditText.class);
		input.setText("你好，在吗");
		tap(chat, "发送");
		EMMessage sent = conversation("13816000002").getLastMessage();
		assertEquals("你好，在吗", ((EMTextMessageBody) sent.getBody()).getMessage());
		// The app tags each outgoing message with the sender's user_id attribute.
		assertEquals(userId("13816000001"), sent.getStringAttribute("user_id", null));
		assertEquals(EMMessage.Status.SUCCESS, sent.status());
		receive("13816000002", "13816000001", "在的");
		assertTrue(screen(chat).contains("你好，在吗\n") && screen(chat).contains("在的"));

		// a member's group message reaches the owner's 消息, whose reply reaches a member who never opened the chat
		JSONObject g = group("13816000001", "13816000002", "13816000003");
		// The message is addressed to the group's CircularLetterId, its chat-side id, while the
		// group_id attribute carries the server-side Id; the app reads both.
		EMMessage m = EMMessage.createTxtSendMessage("周末去爬山", g.getString("CircularLetterId"));
		m.setChatType(EMMessage.ChatType.GroupChat);
		// setFrom makes the message look as if the member sent it, not the signed-in owner.
		m.setFrom(userId("13816000002"));
		m.setAttribute("user_nick", name("13816000002"));
		m.setAttribute("group_id", g.getString("Id"));
		m.setAttribute("group_name", g.getString("Name"));
		EMClient.getInstance().chatManager().sendMessage(m);
		Activity messages = messages(startMain("13816000001"));
		waitFor(() -> screen(messages).contains("周末去爬山"));
		tap(messages, "周末去爬山");
		// Tapping a conversation starts the next activity asynchronously, so the test waits for
		// its intent.
		waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
		Activity group = next(messages);
		assertTrue(screen(group).contains(g.getString("Name")) && screen(group).contains("周末去爬山"));
		((EditText) find(root(group), EditText.class)).setText("好的");
		tap(group, "发送");
		// Switch the session to a member who never opened the group, to read the owner's reply
		// from that side.
		chatAs("13816000003");
		EMMessage got = EMClient.getInstance().chatManager().getConversation(g.getString("CircularLetterId"), EMConversation.EMConversationType.GroupChat, false).getLastMessage();
		assertEquals("好的", ((EMTextMessageBody) got.getBody()).getMessage());
		// RECEIVE shows that the reply arrived rather than being sent by this user.
		assertEquals(EMMessage.Direct.RECEIVE, got.direct());
	}

	@Test
	public void c7_blockUserFromChat() {
		befriend("13817000001", "13817000002");
		Activity chat = chatWith(friendList("13817000001"), "13817000002");
		// The menu icon in a one-to-one chat opens a block confirmation dialog.
		click(chat, R.id.af_iv_menu);
		assertTrue(dialogText().contains("确定拉黑该用户？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_confirm).performClick();
		awaitToast("已将该用户加入黑名单");
		// Exactly one blacklist record pairs the blocker (UserId) with the blocked user
		// (BlackUserId).
		assertEquals(1, server.store.blacks.stream().filter(b -> userId("13817000001").equals(b.getString("UserId"))
				&& userId("13817000002").equals(b.getString("BlackUserId"))).count());
	}

	@Test
	public void c8_acceptGroupInvitationAndChatInGroup() {
		// 13818000002 is not in this group; the friendship below is only there so that the owner's
		// chat can be reached from that user's friend list.
		JSONObject g = group("13818000001", "13818000003");
		befriend("13818000001", "13818000002");
		// The friend list is opened as the invitee before the invite arrives.
		Activity friends = friendList("13818000002");
		// the owner's invite as GroupDetailsActivity sends it
		GroupInviteMessage msg = new GroupInviteMessage();
		msg.group_id = g.getString("Id");
		msg.group_chat_id = g.getString("CircularLetterId");
		msg.group_name = g.getString("Name");
		// The member count travels as a string inside the invite and is shown as "(2人)" on the
		// join screen.
		msg.group_member_count = "2";
		msg.from_user_name = name("13818000001");
		// The invite body is the JSON form of GroupInviteMessage, and the is_group_invite
		// attribute marks the text as an invite.
		EMMessage invite = EMMessage.createTxtSendMessage(JSON.toJSONString(msg), userId("13818000002"));
		invite.setFrom(userId("13818000001"));
		invite.setAttribute("is_group_invite", true);
		invite.setAttribute("user_id", userId("13818000001"));
		invite.setAttribute("user_nick", name("13818000001"));
		EMClient.getInstance().chatManager().sendMessage(invite);

		Activity chat = chatWith(friends, "13818000001");
		// The chat renders the invite as a quoted sentence built from the sender's name and the
		// group name.
		assertTrue(screen(chat).contains("“" + name("13818000001") + "”邀请你加入“" + g.getString("Name") + "”"));
		tap(chat, "邀请你加入群聊");
		Activity join = next(chat);
		assertTrue(join instanceof GroupInviteActivity);
		// The button reads 同意 once the join screen has found that the viewer is not yet a member.
		waitFor(() -> "同意".contentEquals(((TextView) join.findViewById(R.id.tv_add_group)).getText()));
		assertTrue(screen(join).contains("(2人)\n" + name("13818000001") + "邀请你加入"));
		click(join, R.id.tv_add_group);
		awaitToast("已加入群聊");
		// g is the live object held in server.store.groups, so the server's change shows up in it
		// directly.
		assertTrue(g.getJSONArray("Members").contains(userId("13818000002")));
		waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
		Activity group = next(join);
		assertEquals(g.getString("Name"), ((TextView) group.findViewById(R.id.af_tv_title)).getText().toString());
		((EditText) find(root(group), EditText.class)).setText("大家好");
		tap(group, "发送");
		EMMessage sent = EMClient.getInstance().chatManager().getConversation(msg.group_chat_id, EMConversation.EMConversationType.GroupChat, false).getLastMessage();
		// The app tags group messages with the server group Id.
		assertEquals(g.getString("Id"), sent.getStringAttribute("group_id", null));
		// Switch to the owner to confirm the message arrived on the other side.
		chatAs("13818000001");
		EMMessage got = EMClient.getInstance().chatManager().getConversation(msg.group_chat_id, EMConversation.EMConversationType.GroupChat, false).getLastMessage();
		assertEquals("大家好", ((EMTextMessageBody) got.getBody()).getMessage());
		assertEquals(EMMessage.Direct.RECEIVE, got.direct());
		// Switch back to the new member and open the same invite again.
		chatAs("13818000002");
		tap(chat, "邀请你加入群聊");
		Activity again = next(chat);
		// Now that the viewer is a member, the same button offers 进入群聊 instead of 同意.
		waitFor(() -> "进入群聊".contentEquals(((TextView) again.findViewById(R.id.tv_add_group)).getText()));
		assertEquals("进入群聊", ((TextView) again.findViewById(R.id.tv_add_group)).getText().toString());
	}

	@Test
	public void c9_ownerRunsGroup() {
		JSONObject g = group("13819000001", "13819000002", "13819000003");
		befriend("13819000001", "13819000004");
		Activity details = groupDetails("13819000001", g);
		// Each edit goes through UpdateGroupActivity and back via the edit helper below.
		edit(details, R.id.tv_group_name, "周末爬山群");
		awaitToast("群名称已修改");
		edit(details, R.id.tv_group_notice, "周六早上八点集合");
		awaitToast("群公告已发布");
		// These checks read the live store object, so they show the server-side change rather than
		// only the screen.
		assertEquals("周末爬山群", g.getString("Name"));
		assertEquals("周六早上八点集合", g.getString("GroupNoticeContents"));
		assertTrue(screen(details).contains("周末爬山群\n") && screen(details).contains("周六早上八点集合\n"));
		// The owner's tap on the mute box turns on the group-wide ban, stored as IsBan.
		click(details, R.id.cb_group_mute);
		awaitToast("已开启全员禁言");
		assertTrue(g.getBooleanValue("IsBan"));

		// Add-member flow: the picker is searched with the keyboard's search action and the main
		// looper is drained before a row is picked.
		findVisible(details, R.id.iv_add_member).performClick();
		Activity pick = next(details);
		settle();
		type(pick, R.id.et_search, name("13819000004"));
		((EditText) pick.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		tap(pick, name("13819000004"));
		click(pick, R.id.af_tv_menu);
		// Robolectric does not route a finished activity's result back, so the picker's result
		// intent is delivered to the details screen by hand.
		shadowOf(details).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		// Adding a member sends that user a one-to-one invite whose JSON body names this group's
		// Id.
		EMMessage invite = conversation("13819000004").getLastMessage();
		assertTrue(invite.getBooleanAttribute("is_group_invite", false));
		assertEquals(g.getString("Id"), JSON.parseObject(((EMTextMessageBody) invite.getBody()).getMessage(), GroupInviteMessage.class).group_id);

		// The remove tile switches the member rows into delete mode; the looper is drained so each
		// row shows its delete icon.
		findVisible(details, R.id.iv_del_member).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		row(root(details), name("13819000003")).findViewById(R.id.iv_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_confirm).performClick();
		awaitToast("已删除该群成员");
		assertFalse(g.getJSONArray("Members").contains(userId("13819000003")));
		// The title count drops from 3 to 2 after the removal.
		assertEquals("群聊信息(2)", ((TextView) details.findViewById(R.id.af_tv_title)).getText().toString());

		// When the owner exits, the group is dissolved and removed from the store, unlike a
		// member's exit, which leaves the group in place.
		click(details, R.id.tv_group_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_confirm).performClick();
		awaitToast("群聊已解散");
		assertTrue(details.isFinishing());
		assertFalse(server.store.groups.contains(g));
	}

	@Test
	public void c10_conversationList() {
		befriend("13810000001", "13810000002");
		Activity main = startMain("13810000001");
		// The message arrives before the conversation list is opened, so the list must show it.
		receive("13810000002", "13810000001", "晚上一起吃饭");
		Activity messages = messages(main);
		assertTrue(messages instanceof MessageActivity);
		waitFor(() -> screen(messages).contains("晚上一起吃饭"));
		// The conversation list also carries a 系统消息 entry next to user chats.
		assertTrue(screen(messages).contains("系统消息"));
		tap(messages, "晚上一起吃饭");
		waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
		Activity chat = next(messages);
		assertTrue(chat instanceof ChatActivity);
		assertTrue(screen(chat).contains(name("13810000002")) && screen(chat).contains("晚上一起吃饭"));
	}

	/** Refusals around friends: a second request to the same user, a group with nobody picked, a second block. */
	@Test
	public void friendRefusals() {
		signUp("13821000002");
		Activity search = searchScreen("13821000001", "13821000002");
		addFriend(search, "13821000002");
		awaitToast("好友申请已发送");
		((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> findText(root(search), name("13821000002")) != null);
		addFriend(search, "13821000002");
		awaitToast("已发送过好友申请，请等待对方同意");
		// The refused second request must not add a record: still one from this user.
		assertEquals(1, server.store.friendApplies.stream().filter(f -> userId("13821000001").equals(f.getString("UserId"))).count());

		befriend("13821000001", "13821000003");
		// The block is set up through the API so that the later block from the chat screen is a
		// duplicate.
		post(API.AddBlackList, "token", token("13821000001"), "userId", userId("13821000003"));
		Activity friends = friendList("13821000001");
		click(friends, R.id.af_tv_menu);
		Activity create = next(friends);
		// Confirming with nobody picked is refused and the create screen stays open.
		click(create, R.id.af_tv_menu);
		assertEquals("请选择好友", toast());
		assertFalse(create.isFinishing());
		// The same friend list activity is reused to open the chat.
		Activity chat = chatWith(friends, "13821000003");
		click(chat, R.id.af_iv_menu);
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_confirm).performClick();
		awaitToast("该用户已在黑名单中");
		// The refused second block leaves a single blacklist record.
		assertEquals(1, server.store.blacks.stream().filter(b -> userId("13821000001").equals(b.getString("UserId"))).count());
	}

	/** A member may not rename or post the notice and has no remove tile, and may leave; an empty name is refused. */
	@Test
	public void groupMemberRules() {
		JSONObject g = group("13822000001", "13822000002");
		// Opened as the member, not the owner.
		Activity member = groupDetails("13822000002", g);
		click(member, R.id.tv_group_name);
		assertEquals("群主才能修改群名称", toast());
		click(member, R.id.tv_group_notice);
		assertEquals("群主才能发布群公告", toast());
		CheckBox mute = (CheckBox) member.findViewById(R.id.cb_group_mute);
		mute.performClick();
		awaitToast("群主才能设置禁言");
		// A refused mute leaves the box unchecked and still enabled, and the group unbanned.
		assertTrue(!mute.isChecked() && mute.isEnabled() && !g.getBooleanValue("IsBan"));
		assertNotNull(findVisible(member, R.id.iv_add_member));
		assertNull(findVisible(member, R.id.iv_del_member));
		click(member, R.id.tv_group_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_confirm).performClick();
		awaitToast("已退出群聊");
		assertTrue(member.isFinishing());
		assertFalse(g.getJSONArray("Members").contains(userId("13822000002")));
		// A member leaving removes only that member; the group record stays in the store.
		assertTrue(server.store.groups.contains(g));

		// The owner opens the same group to try renaming it to an empty name.
		Activity own = groupDetails("13822000001", g);
		click(own, R.id.tv_group_name);
		Activity update = next(own);
		type(update, R.id.et_content, "");
		click(update, R.id.af_tv_menu);
		assertEquals("请输入群名称", toast());
		assertFalse(update.isFinishing());
	}

	// ---------- helpers ----------

	private static String name(String phone) {
		userId(phone);
		JSONObject u = server.store.user(phone);
		// An empty Name falls back to NickName: a user with Name "" and NickName "x" is shown as
		// "x".
		return u.getString("Name").isEmpty() ? u.getString("NickName") : u.getString("Name");
	}

	/** b adds a from a's page, as UserDetailsActivity does */
	private static void befriend(String a, String b) {
		// b's token with a's id means b performs the add; group() relies on this so that each
		// member adds the owner.
		post(API.AddGoodFriend, "token", token(b), "id", userId(a));
	}

	private static JSONObject apply(String from, String to) {
		// findFirst().get() throws when no such request exists, which fails the test.
		return server.store.friendApplies.stream().filter(f -> userId(from).equals(f.getString("UserId")) && userId(to).equals(f.getString("ReceivedId")))
				.findFirst().get();
	}

	/** A group the owner made (CreateGroupChat) with these friends. */
	private static JSONObject group(String owner, String... members) {
		// Members must be the owner's friends before the group is created.
		for (String m : members) befriend(owner, m);
		String[] ids = new String[members.length];
		for (int i = 0; i < ids.length; i++) ids[i] = userId(members[i]);
		// The member ids are sent as a JSON array string; the owner is not in this list.
		post(API.CreateGroupChat, "token", token(owner), "userIds", JSON.toJSONString(ids));
		// The newest group is taken to be the last one in the store, and the live object is
		// returned so later server changes show in it.
		return server.store.groups.get(server.store.groups.size() - 1);
	}

	/** a message from another user, with the sender attributes that user's app sets, carried by the chat stand-in */
	private static void receive(String from, String to, String text) {
		// The recipient is set at creation and setFrom then replaces the sender with the other
		// user.
		EMMessage m = EMMessage.createTxtSendMessage(text, userId(to));
		m.setFrom(userId(from));
		m.setAttribute("user_id", userId(from));
		m.setAttribute("user_nick", name(from));
		EMClient.getInstance().chatManager().sendMessage(m);
		// Drain the main looper so that message listeners posted to it run before the test reads
		// any screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** signs the chat stand-in in as this user, as MainActivity does */
	private static void chatAs(String phone) {
		// Every user signs in with the same password, and both callbacks are empty, so the result
		// is checked only by the reads that follow.
		EMClient.getInstance().login(userId(phone), "123456", new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
			}
		});
	}

	private static EMConversation conversation(String with) {
		// false asks the SDK not to create a conversation that does not exist yet.
		return EMClient.getInstance().chatManager().getConversation(userId(with), EMConversation.EMConversationType.Chat, false);
	}

	/** 首页 title-bar message icon → 消息 → menu 聊天 */
	private static Activity messages(Activity main) {
		// On the main screen, af_iv_back is the message icon.
		click(main, R.id.af_iv_back);
		Activity m2 = next(main);
		click(m2, R.id.af_tv_menu);
		return next(m2);
	}

	/** … → menu 好友 */
	private static Activity friendList(String phone) {
		Activity messages = messages(startMain(phone));
		// On the chat list screen, the menu opens the friend list.
		click(messages, R.id.af_tv_menu);
		Activity friends = next(messages);
		assertTrue(friends instanceof FriendListActivity);
		settle();
		return friends;
	}

	private static Activity chatWith(Activity friends, String phone) {
		waitFor(() -> findText(root(friends), name(phone)) != null);
		tap(friends, name(phone));
		// The chat opens asynchronously after the tap, so wait for its start intent before taking
		// it.
		waitFor(() -> shadowOf(friends).peekNextStartedActivity() != null);
		Activity chat = next(friends);
		assertTrue(chat instanceof ChatActivity);
		return chat;
	}

	/** friends → 新的朋友 → 搜索 → search by phone */
	private static Activity searchScreen(String me, String other) {
		Activity friends = friendList(me);
		click(friends, R.id.tv_new_friend);
		Activity requests = next(friends);
		// On the new-friend screen, tv_search leads to user search.
		click(requests, R.id.tv_search);
		Activity search = next(requests);
		settle();
		type(search, R.id.et_search, other);
		((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		return search;
	}

	private static void addFriend(Activity search, String phone) {
		// The add button is looked up inside the row that shows the user's name, so the right
		// row's button is pressed.
		row(root(search), name(phone)).findViewById(R.id.tv_add_friend).performClick();
	}

	/** friends → 群聊 → the group */
	private static Activity groupDetails(String phone, JSONObject g) {
		Activity friends = friendList(phone);
		// On the friend list, tv_group_list opens the group list.
		click(friends, R.id.tv_group_list);
		Activity groups = next(friends);
		waitFor(() -> findText(root(groups), g.getString("Name")) != null);
		tap(groups, g.getString("Name"));
		Activity details = next(groups);
		assertTrue(details instanceof GroupDetailsActivity);
		// The details screen is ready once findViewById returns the add-member tile.
		waitFor(() -> details.findViewById(R.id.iv_add_member) != null);
		return details;
	}

	/** Taps the name or notice, types the text in UpdateGroupActivity, saves, and hands the result back. */
	private static void edit(Activity details, int field, String text) {
		click(details, field);
		// getNextStartedActivity consumes the intent, and that same intent is used both to build
		// the editor and as the request for the returned result.
		Intent started = shadowOf(details).getNextStartedActivity();
		// The editor is built from the captured intent and run through setup, so it starts the
		// same way it would from the details screen.
		Activity update = Robolectric.buildActivity(UpdateGroupActivity.class, started).setup().get();
		type(update, R.id.et_content, text);
		click(update, R.id.af_tv_menu);
		shadowOf(details).receiveResult(started, Activity.RESULT_OK, shadowOf(update).getResultIntent());
	}

	private static View find(View v, Class<?> type) {
		// Depth-first, in child order: the first view of the type whose own visibility is VISIBLE
		// wins. A hidden view is skipped but its children are still searched, and ancestors'
		// visibility is not checked.
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null) return f;
			}
		// null when no visible view of the type exists in the tree.
		return null;
	}

	/** The list row (child of the RecyclerView or ListView) showing this text. */
	private static View row(View root, String text) {
		View v = findText(root, text);
		// The text is passed as the failure message, so a missing row names what was looked for.
		assertNotNull(text, v);
		return rowOf(v);
	}
}
