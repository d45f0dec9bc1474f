/*
 * Robolectric tests that walk through envelope jobs from start to finish. A sender publishes a
 * paid envelope through the server API, then a second user's screens are driven by clicks, and the
 * server's store is read to check what each action recorded. The static helpers feed the tests:
 * publish returns the newest envelope's id, marker polls the home map's marker views for one
 * envelope or the share marker, and details opens the details screen for an id. The h… tests
 * follow one user job each, and the rules_… tests check refusals and that the store is left
 * unchanged.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;

import java.util.HashMap;

import cn.melvirio.mredenvelope.bean.RedEnvelopeList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.HelpCenterListActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.SystemNoticeListActivity;
import cn.melvirio.mredenvelope.ui.first.FirstFragment;
import cn.melvirio.mredenvelope.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.mredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.mredenvelope.ui.first.activity.RedEnvelopeInfoActivity;
import cn.melvirio.mredenvelope.ui.third.activity.ChooseLocationActivity;
import cn.melvirio.mredenvelope.ui.third.activity.RenewRedEnvelopeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EnvelopeJobsTest extends AppTest {

	/** A user publishes a paid envelope next to the device's position (1 km); returns its id. */
	static String publish(String phone, String title, String money, String count) {
		// The release response is handed to markPaid so the new envelope is settled as paid before
		// any user looks for it; radiusType 1 is the scope later shown as one kilometre (一公里可领 in
		// h10, (一公里) in h11).
		markPaid(post(API.ReleaseRedEnvelopes, "token", freshToken(phone), "title", title, "newTitle", title, "money", money,
				"count", count, "urlAddress", "http://127.0.0.1/shop", "radiusType", "1", "latitude", "22.5406", "longitude", "113.9346", "paytype", "1"));
		// The id is read from the last stored envelope, so this relies on the release call having
		// appended exactly one entry with no other publish in between.
		return server.store.envelopes.get(server.store.envelopes.size() - 1).getString("Id");
	}

	/** The marker views of the home map (MapView child 0). */
	static ViewGroup markers(MainActivity a) {
		// Scans the activity's fragments for the home FirstFragment; the map's first child is
		// taken to hold one view per marker.
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof FirstFragment) return (ViewGroup) ((FirstFragment) f).mMapView.getChildAt(0);
		throw new AssertionError("no map");
	}

	/** The marker of this envelope (null: the share marker), once the map shows it. */
	static View marker(MainActivity a, String id) {
		// A one-slot array lets the lambda passed to waitFor set the result, since a captured
		// local must be effectively final.
		View[] found = { null };
		assertTrue(waitFor(() -> {
			ViewGroup g = markers(a);
			for (int i = 0; i < g.getChildCount(); i++) {
				// Each marker view carries its Marker as the tag; envelope markers keep the
				// RedEnvelopeList under "data" in their extra info, while others may have no extra
				// info at all.
				Marker m = (Marker) g.getChildAt(i).getTag();
				Object data = m.getExtraInfo() == null ? null : m.getExtraInfo().getSerializable("data");
				// With id null the share marker is recognised by z-index -3, otherwise the
				// envelope's Id must match; the loop does not stop early, so if several views
				// match, the last one wins.
				if (id == null ? m.getZIndex() == -3 : data != null && id.equals(((RedEnvelopeList) data).Id)) found[0] = g.getChildAt(i);
			}
			// waitFor retries this check until a match shows up, and the surrounding assertTrue
			// fails the test if it never does.
			return found[0] != null;
		}));
		return found[0];
	}

	static RedEnvelopeDetailsActivity details(String id) {
		return launchWith(RedEnvelopeDetailsActivity.class, "id", id);
	}

	@Test
	public void h1_envelopesOnMapAroundMe() {
		String id = publish("13800000101", "开业大吉", "10", "5");
		MainActivity a = startMain("13900000101");
		// Waiting for the marker also waits for the map's envelope query to come back before the
		// screen text is read.
		marker(a, id);
		String s = screen(a);
		assertTrue(s, s.contains("该区域暂无合伙人") && s.contains("南山区合伙人") && s.contains("每日签到送抽奖机会"));
		JSONObject me = server.store.user("13900000101");
		// Opening the main screen is expected to upload the device position; 22.540503 is that
		// latitude, slightly off the envelope's 22.5406.
		assertEquals(22.540503, me.getDoubleValue("Latitude"), 1e-6);
	}

	@Test
	public void h2_grabRedEnvelopeFromMarker() {
		String id = publish("13800000102", "开业大吉", "10", "5");
		MainActivity a = startMain("13900000102");
		// Tapping an ungrabbed envelope's marker opens the grab dialog rather than the details
		// screen; in rules_grabRefusedWhenUsedUp a used-up envelope goes straight to details.
		marker(a, id).performClick();
		Dialog d = latestDialog();
		assertTrue(dialogText().contains("开业大吉"));
		d.findViewById(R.id.iv_grab_red_envelope).performClick();
		// The dialog closes once the grab reply arrives, and only then are the toast and the store
		// checked.
		assertTrue(waitFor(() -> !d.isShowing()));
		assertTrue(toast().startsWith("恭喜您抢到"));
		JSONObject grab = server.store.grabs.get(server.store.grabs.size() - 1);
		assertEquals(id, grab.getString("RedId"));
		// The new user's wallet must equal the single grab amount, so the grabbed money is
		// credited to the wallet.
		assertEquals(grab.getDoubleValue("Money"), server.store.user("13900000102").getDoubleValue("Money"), 1e-9);
		Activity det = next(a);
		assertTrue(det instanceof RedEnvelopeDetailsActivity);
		// tv_seconds becomes visible while a viewing countdown runs; back during it is refused
		// with the 请观看片刻 toast, and the screen stays open.
		assertTrue(waitFor(() -> det.findViewById(R.id.tv_seconds).getVisibility() == View.VISIBLE));
		click(det, R.id.iv_back);
		assertEquals("请观看片刻", toast());
		assertFalse(det.isFinishing());
	}

	@Test
	public void h3_envelopeDetailsFromGrabbedMarker() {
		String id = publish("13800000103", "新店开张", "10", "5");
		// Grabbing beforehand makes the marker open the details screen directly, which then shows
		// 已存入钱包.
		grab("13900000103", id);
		post(API.CommentRedEnvelopes, "token", freshToken("13800000104"), "id", id, "contents", "祝生意兴隆");
		MainActivity a = startMain("13900000103");
		marker(a, id).performClick();
		Activity det = next(a);
		settle();
		String s = screen(det);
		assertTrue(s, s.contains("新店开张") && s.contains("网址链接：http://127.0.0.1/shop") && s.contains("已存入钱包") && s.contains("评论 (1)") && s.contains("祝生意兴隆"));
		// LookCount 1: this single visit to the details screen is counted once on the server.
		assertEquals(1, stored(id).getIntValue("LookCount"));
		// Also checks that the screen's lists survive activity recreation; unlike in h2, back then
		// finishes the screen.
		assertListsKeptOnRecreate(det);
		click(det, R.id.iv_back);
		assertTrue(det.isFinishing());
	}

	static JSONObject stored(String id) {
		return stubserver.Store.find(server.store.envelopes, "Id", id);
	}

	@Test
	public void h4_likeAndUnlike() {
		String id = publish("13800000104", "点赞", "10", "5");
		logIn("13900000104");
		RedEnvelopeDetailsActivity det = details(id);
		click(det, R.id.iv_praise);
		awaitToast("点赞成功");
		assertEquals("1", ((TextView) det.findViewById(R.id.tv_praise_count)).getText().toString());
		// Likes are looked up by RedId; the second tap removes the record rather than adding
		// another.
		assertEquals(1, stubserver.Store.where(server.store.likes, "RedId", id).size());
		click(det, R.id.iv_praise);
		awaitToast("已取消点赞");
		assertEquals("0", ((TextView) det.findViewById(R.id.tv_praise_count)).getText().toString());
		assertEquals(0, stubserver.Store.where(server.store.likes, "RedId", id).size());
	}

	@Test
	public void h5_collectAndUncollect() {
		String id = publish("13800000105", "收藏", "10", "5");
		logIn("13900000105");
		RedEnvelopeDetailsActivity det = details(id);
		click(det, R.id.iv_collect);
		awaitToast("收藏成功");
		// Collections key the envelope by DataId instead of RedId.
		assertEquals(1, stubserver.Store.where(server.store.collections, "DataId", id).size());
		click(det, R.id.iv_collect);
		awaitToast("已取消收藏");
		assertEquals(0, stubserver.Store.where(server.store.collections, "DataId", id).size());
	}

	@Test
	public void h6_comment() {
		String id = publish("13800000106", "评论", "10", "5");
		logIn("13900000106");
		RedEnvelopeDetailsActivity det = details(id);
		type(det, R.id.et_content, "好红包");
		click(det, R.id.tv_add_talk);
		awaitToast("评论成功");
		settle();
		// After a successful comment the input is cleared and the list reloads, so the header
		// reads 评论 (1).
		assertEquals("", ((TextView) det.findViewById(R.id.et_content)).getText().toString());
		String s = screen(det);
		assertTrue(s, s.contains("评论 (1)") && s.contains("好红包"));
		assertEquals("好红包", stubserver.Store.find(server.store.comments, "RedId", id).getString("Contents"));
	}

	@Test
	public void h7_deleteMyComment() {
		String id = publish("13800000107", "删评", "10", "5");
		post(API.CommentRedEnvelopes, "token", freshToken("13800000108"), "id", id, "contents", "别人的评论");
		String t = logIn("13900000107");
		post(API.CommentRedEnvelopes, "token", t, "id", id, "contents", "我的评论");
		RedEnvelopeDetailsActivity det = details(id);
		assertNotNull(findTextContaining(root(det), "别人的评论"));
		// Only the logged-in user's own comment shows a visible delete control and the other
		// user's comment has none, hence a count of 1.
		assertEquals(1, count(root(det), R.id.tv_del_talk));
		tap(det, "删除");
		Dialog d = latestDialog();
		assertTrue(dialogText().contains("确定删除该评论？"));
		d.findViewById(R.id.af_tv_hint_confirm).performClick();
		awaitToast("评论已删除");
		settle();
		String s = screen(det);
		// One comment is left, the other user's, so the count stays at 1 while the user's own text
		// is gone.
		assertTrue(s, s.contains("评论 (1)") && !s.contains("我的评论"));
		assertEquals(1, stubserver.Store.where(server.store.comments, "RedId", id).size());
	}

	static int count(View v, int id) {
		// Counts this view and every descendant with the given id whose own visibility is VISIBLE;
		// a parent's visibility is not considered, so a visible child of a GONE parent still
		// counts.
		int n = v.getId() == id && v.getVisibility() == View.VISIBLE ? 1 : 0;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), id);
		return n;
	}

	@Test
	public void h8_reportEnvelope() {
		String id = publish("13800000109", "举报", "10", "5");
		logIn("13900000109");
		RedEnvelopeDetailsActivity det = details(id);
		click(det, R.id.iv_illegality);
		Activity rep = next(det);
		assertTrue(rep instanceof AddIllegalityActivity);
		settle();
		// The reasons are in group_reason once settle returns, and the first radio is expected to
		// match the first entry of the store's reportReasons.
		RadioButton first = (RadioButton) ((ViewGroup) rep.findViewById(R.id.group_reason)).getChildAt(0);
		first.setChecked(true);
		click(rep, R.id.tv_add_illegality);
		// The store is polled for the report, because the dialog only appears after the server
		// replies.
		assertTrue(waitFor(() -> !server.store.reports.isEmpty()));
		settle();
		Dialog d = latestDialog();
		assertTrue(d.isShowing());
		// Dismissing the confirmation dialog is what finishes the report screen with RESULT_OK;
		// idle runs the posted dismiss work first.
		d.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rep.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rep).getResultCode());
		JSONObject r = stubserver.Store.find(server.store.reports, "DataId", id);
		// The stored field is spelled ResonId and holds the Id of the first reason.
		assertEquals(server.store.data("reportReasons").getJSONObject(0).getString("Id"), r.getString("ResonId"));
	}

	@Test
	public void h9_shareInviteLink() {
		MainActivity a = startMain("13900000110");
		// id null selects the share marker, whose click opens the share dialog.
		marker(a, null).performClick();
		Dialog d = latestDialog();
		assertTrue(d.isShowing());
		final int[] action = { 0 };
		d.findViewById(R.id.tv_share_wx).performClick();
		// The listener is registered after the click but before the main looper is idled, so the
		// share is expected to report completion only when idle runs.
		ShareSDK.getPlatform(Wechat.NAME).setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform p, int act, HashMap<String, Object> res) {
				action[0] = act;
			}

			public void onError(Platform p, int act, Throwable t) {
			}

			public void onCancel(Platform p, int act) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// onComplete must receive ACTION_SHARE, and the dialog closes after sharing.
		assertEquals(Platform.ACTION_SHARE, action[0]);
		assertFalse(d.isShowing());
	}

	@Test
	public void h10_whoReceivedEnvelope() {
		String id = publish("13800000111", "谁领了", "10", "5");
		// A second user grabs one share so that the info screen lists a receiver.
		grab("13800000112", id);
		logIn("13900000111");
		RedEnvelopeDetailsActivity det = details(id);
		root(det).findViewById(R.id.iv_more_user).performClick();
		Activity info = next(det);
		assertTrue(info instanceof RedEnvelopeInfoActivity);
		settle();
		String s = screen(info);
		// 已领取1份/总5份 means one share taken out of five; the amount line is the last grab's money
		// formatted by get2Point with 元 appended.
		assertTrue(s, s.contains("红包详情") && s.contains("一公里可领") && s.contains("所有人可领") && s.contains("已领取1份/总5份")
				&& s.contains(cn.melvirio.aframework.utils.AtyUtils.get2Point(server.store.grabs.get(server.store.grabs.size() - 1).getDoubleValue("Money")) + "元"));
	}

	@Test
	public void h11_renewMyEnvelope() {
		// A 20.0 wallet funds the renewal, while the publish below is settled by markPaid.
		setUpWallet("13900000113", 20.0);
		String id = publish("13900000113", "续费", "10", "5");
		logIn("13900000113");
		RedEnvelopeDetailsActivity det = details(id);
		// 0.00/10.00: nothing has been grabbed yet of the 10 published.
		assertTrue(screen(det).contains("0.00/10.00"));
		det.findViewById(R.id.tv_renew_red_envelope).performClick();
		// The started intents are peeked before next() consumes them, because receiveResult later
		// needs the exact request intents.
		Intent renewIntent = shadowOf(det).peekNextStartedActivity();
		RenewRedEnvelopeActivity renew = (RenewRedEnvelopeActivity) next(det);
		settle();
		click(renew, R.id.tv_red_envelope_address);
		Intent chooseIntent = shadowOf(renew).peekNextStartedActivity();
		ChooseLocationActivity choose = (ChooseLocationActivity) next(renew);
		settle();
		((RadioButton) choose.findViewById(R.id.btn_scope1)).setChecked(true);
		click(choose, R.id.tv_choose_location);
		assertTrue(choose.isFinishing());
		// The chosen location is fed back to the renew screen by hand, since Robolectric does not
		// pass results between activities on its own.
		shadowOf(renew).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertTrue(screen(renew).contains("(一公里)"));
		type(renew, R.id.et_red_envelope_money, "2");
		type(renew, R.id.et_red_envelope_count, "5");
		click(renew, R.id.tv_renew_red_envelope);
		// Pays from the balance with pay password 123456.
		pay(R.id.btn_pay_balance2, "123456");
		assertTrue(waitFor(renew::isFinishing));
		assertEquals("支付成功", toast());
		JSONObject child = stubserver.Store.find(server.store.envelopes, "ParentId", id);
		assertTrue(child.getBooleanValue("Paid"));
		assertEquals(1, child.getIntValue("RadiusType"));
		// 18.0 = 20.0 − 2: the wallet loses only the renewal's money of 2.
		assertEquals(18.0, server.store.user("13900000113").getDoubleValue("Money"), 1e-9);
		Intent result = shadowOf(renew).getResultIntent();
		String code = result.getStringExtra("code");
		// The returned code is expected to be the second redeem code stored for this user, at
		// index 1.
		assertEquals(code, stubserver.Store.where(server.store.redeemCodes, "UserId", server.store.user("13900000113").getString("Id"))
				.get(1).getString("RedeemCode"));
		// Handing the renew result back to the details screen makes it show the redeem code in a
		// dialog.
		shadowOf(det).receiveResult(renewIntent, Activity.RESULT_OK, result);
		assertTrue(dialogText().contains(code));
	}

	@Test
	public void h12_systemAnnouncements() {
		MainActivity a = startMain("13900000114");
		click(a, R.id.iv_system_notice);
		Activity list = next(a);
		assertTrue(list instanceof SystemNoticeListActivity);
		settle();
		String first = server.store.data("notices").getJSONObject(0).getString("Title");
		assertTrue(screen(list).contains(first));
		tap(list, first);
		Activity web = next(list);
		assertTrue(web instanceof WebViewActivity);
		settle();
		assertTrue(loadedHtml(web).contains(server.store.data("notices").getJSONObject(0).getString("Contents")));
		assertEquals(1, stubserver.Store.where(server.store.reads, "UserId", server.store.user("13900000114").getString("Id")).size());
	}

	@Test
	public void h13_helpCenter() {
		MainActivity a = startMain("13900000115");
		click(a, R.id.tv_help_center);
		Activity list = next(a);
		assertTrue(list instanceof HelpCenterListActivity);
		settle();
		JSONObject help = server.store.data("help").getJSONObject(0);
		assertTrue(screen(list).contains(help.getString("Title")));
		tap(list, help.getString("Title"));
		Activity web = next(list);
		settle();
		assertTrue(loadedHtml(web).contains(help.getString("Contents")));
	}

	@Test
	public void rules_detailsAndReportChecks() {
		String id = publish("13800000120", "检查", "10", "5");
		logIn("13900000120");
		// An intent with no id extra makes each of the two screens finish right after setup.
		Intent noId = new Intent(RuntimeEnvironment.getApplication(), RedEnvelopeDetailsActivity.class);
		assertTrue(Robolectric.buildActivity(RedEnvelopeDetailsActivity.class, noId).setup().get().isFinishing());
		noId.setClass(RuntimeEnvironment.getApplication(), AddIllegalityActivity.class);
		assertTrue(Robolectric.buildActivity(AddIllegalityActivity.class, noId).setup().get().isFinishing());
		RedEnvelopeDetailsActivity det = details(id);
		// An empty comment is rejected on the client with 请输入内容, and nothing reaches the store.
		type(det, R.id.et_content, "");
		click(det, R.id.tv_add_talk);
		assertEquals("请输入内容", toast());
		click(det, R.id.iv_illegality);
		Activity rep = next(det);
		settle();
		click(rep, R.id.tv_add_illegality);
		assertEquals("请选择举报原因", toast());
		settle();
		assertTrue(stubserver.Store.where(server.store.comments, "RedId", id).isEmpty());
		assertTrue(stubserver.Store.where(server.store.reports, "DataId", id).isEmpty());
	}

	@Test
	public void rules_grabRefusedWhenUsedUp() {
		String id = publish("13800000121", "只有一个", "1", "1");
		MainActivity a = startMain("13900000121");
		marker(a, id).performClick();
		Dialog d = latestDialog();
		// The only share is taken by another user after the dialog opened, so the dialog still
		// offers a grab that the server will refuse.
		grab("13800000122", id);
		d.findViewById(R.id.iv_grab_red_envelope).performClick();
		awaitToast("手慢了，红包已被抢完");
		// A refused grab leaves the dialog open.
		assertTrue(d.isShowing());
		assertEquals(1, stubserver.Store.where(server.store.grabs, "RedId", id).size());
		d.dismiss();
		// After a map refresh, the used-up envelope's marker opens the details screen and no new
		// dialog is shown; latestDialog is still the dismissed one.
		click(a, R.id.iv_refresh_map);
		settle();
		marker(a, id).performClick();
		assertTrue(next(a) instanceof RedEnvelopeDetailsActivity);
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void rules_renewChecksAndWrongPayPassword() {
		String phone = "13900000123";
		setUpWallet(phone, 20.0);
		String id = publish(phone, "续费检查", "10", "5");
		logIn(phone);
		RenewRedEnvelopeActivity renew = launchWith(RenewRedEnvelopeActivity.class, "id", id);
		click(renew, R.id.tv_renew_red_envelope);
		assertEquals("请选择位置", toast());
		click(renew, R.id.tv_red_envelope_address);
		Intent choose = shadowOf(renew).getNextStartedActivity();
		// Each case is {scope, money, count, expected toast}, with scope 1 being one kilometre as
		// in h11. The cases run through empty fields, then lower and upper bounds per scope, and
		// end at the national count cap of 549 for money 10.99.
		String[][] cases = { { "1", "", "", "请输入红包金额" }, { "1", "1", "", "请输入红包个数" }, { "1", "0.5", "5", "红包金额至少1元" },
				{ "1", "1", "4", "红包数量至少5个" }, { "3", "1.5", "31", "红包数量最多30个" }, { "7", "9", "100", "全国红包金额至少10元" },
				{ "6", "10", "99", "全省红包数量至少100个" }, { "7", "10.99", "550", "全国红包数量最多549个" } };
		for (String[] c : cases) {
			// Each pass re-delivers a location result so that the case's scope is in force before
			// money and count are typed.
			shadowOf(renew).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("scope", Integer.parseInt(c[0]))
					.putExtra("address", "科技园").putExtra("latitude", 22.5406).putExtra("longitude", 113.9346));
			type(renew, R.id.et_red_envelope_money, c[1]);
			type(renew, R.id.et_red_envelope_count, c[2]);
			click(renew, R.id.tv_renew_red_envelope);
			assertEquals(c[3], toast());
		}
		// The last case left scope 7 and money 10.99; a count of 500 is under the 549 cap, so the
		// pay-type dialog opens.
		type(renew, R.id.et_red_envelope_count, "500");
		click(renew, R.id.tv_renew_red_envelope);
		// Confirming without picking a payment method is refused.
		latestDialog().findViewById(R.id.tv_confirm).performClick();
		assertEquals("请选择支付方式", toast());
		// 654321 is not the wallet's pay password (123456 in h11), so the payment fails.
		pay(R.id.btn_pay_balance2, "654321");
		awaitToast("支付密码错误");
		assertFalse(renew.isFinishing());
		// The balance stays 20.0 and no child envelope of id is paid.
		assertEquals(20.0, server.store.user(phone).getDoubleValue("Money"), 1e-9);
		assertTrue(stubserver.Store.where(server.store.envelopes, "ParentId", id).stream().noneMatch(e -> e.getBooleanValue("Paid")));
	}
}
