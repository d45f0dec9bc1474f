/*
 * Robolectric tests of home-screen jobs: messages, district partners and ad slots, the M center,
 * people nearby, daily sign-in and the lucky draw, user home pages and dealers. Each test seeds
 * the server through API posts and direct edits of the store, opens screens from the main
 * activity, then checks both screen text and store records. The private helpers find things on
 * screen: all collects views of a type, row scrolls every RecyclerView to find the item containing
 * a text, tapRow and tapIn click it, and day picks a calendar cell. Tests run in name order, and
 * partner creates its user only once.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.first.activity.BuyPartnerAdActivity;
import cn.melvirio.mredenvelope.ui.first.activity.DistrictPartnerActivity;
import cn.melvirio.mredenvelope.ui.first.activity.LuckyDrawActivity;
import cn.melvirio.mredenvelope.ui.first.activity.MessageListActivity;
import cn.melvirio.mredenvelope.ui.first.activity.NearbyUserListActivity;
import cn.melvirio.mredenvelope.ui.first.activity.TodaySignInActivity;
import cn.melvirio.mredenvelope.ui.first.activity.UserDetailsActivity;
import stubserver.Store;

/** 首页的任务：消息、合伙人与广告位、M中心、附近的人、签到、抽奖、个人主页、经销商 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeJobsTest extends AppTest {

	/**
	 * The coordinates that startMain's position upload stores (22.540503, as asserted in h20), so
	 * envelopes and users placed here sit next to the device.
	 */
	private static final String LAT = "22.540503", LNG = "113.934528";

	/** 点击后打开新界面并等数据回来 */
	private static Activity open(Activity from, int id) {
		// settle after next lets the new screen's requests finish before its text is read.
		click(from, id);
		Activity a = next(from);
		settle();
		return a;
	}

	/**
	 * Walks the tree depth-first, adding the view itself before its descendants to the caller's
	 * list, which is also returned.
	 */
	private static <T> List<T> all(View v, Class<T> c, List<T> out) {
		if (c.isInstance(v)) out.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), c, out);
		return out;
	}

	/** 列表里含这段文字的一行：逐行滚动查找 */
	private static View row(Activity a, String s) {
		// Only holders near the scroll position exist, so each position is scrolled to, then
		// measured and laid out at the list's current size before its holder is looked up. The
		// first matching item in any list is returned, or null if none matches.
		for (RecyclerView rv : all(a.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()))
			for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
				rv.scrollToPosition(i);
				rv.measure(MeasureSpec.makeMeasureSpec(rv.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rv.getHeight(), MeasureSpec.EXACTLY));
				rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
				RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
				if (h != null && findTextContaining(h.itemView, s) != null) return h.itemView;
			}
		return null;
	}

	/** 点列表里含这段文字的一行 */
	private static void tapRow(Activity a, String s) {
		View v = row(a, s);
		assertNotNull("没有：" + s, v);
		v.performClick();
		// Idling runs work the click posted, such as starting the next screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 南山区的合伙人（老王），没有时买下席位；返回其 token */
	private static String partner() {
		// The null check makes the seat purchase for district 440305 run only once; later calls
		// just return the token.
		String phone = "13800000009";
		if (server.store.user(phone) == null) {
			buyPartnerSeat(phone, "440305");
			server.store.user(phone).put("Name", "老王");
		}
		return token(phone);
	}

	/** 南山区的第 n 个广告位（1 合伙人专属，2 每天20元，3 每天10元） */
	private static JSONObject slot(int n) {
		// n is 1-based over the slots stored for 440305, in store order.
		return Store.where(server.store.slots, "CountyId", "440305").get(n - 1);
	}

	private static Activity districtPartner(String phone) {
		return open(startMain(phone), R.id.ll_user_partner);
	}

	@Test
	public void h14_checkNotifications() {
		String fan = "13800140002";
		token(fan);
		String me = logIn("13800140001");
		markPaid(post(API.ReleaseRedEnvelopes, "token", me, "money", "5", "count", "5", "radiusType", "1", "latitude", LAT,
				"longitude", LNG, "title", "开业大吉", "newTitle", "开业", "paytype", "1"));
		String red = server.store.envelopes.get(server.store.envelopes.size() - 1).getString("Id");
		// The fan's comment and like are what the unread counts of 1 below reflect.
		post(API.CommentRedEnvelopes, "token", token(fan), "id", red, "contents", "红包真不错");
		post(API.RedEnvelopesGood, "token", token(fan), "id", red);

		Activity msg = open(startMain("13800140001"), R.id.tv_msg);
		assertEquals("1", ((TextView) msg.findViewById(R.id.tv_msg_talk_count)).getText().toString());
		assertEquals("1", ((TextView) msg.findViewById(R.id.tv_msg_praise_count)).getText().toString());
		Activity talks = open(msg, R.id.tv_msg_talk);
		assertTrue(screen(talks).contains("收到的评论"));
		assertNotNull(findTextContaining(row(talks, "红包真不错"), "开业大吉"));
		// Opening the list marks the comment as read on the server.
		assertTrue(Store.find(server.store.comments, "RedId", red).getBooleanValue("IsRead"));
		tapRow(talks, "红包真不错");
		// Tapping a row starts the envelope details with the envelope id as extra.
		assertEquals(red, shadowOf(talks).getNextStartedActivity().getStringExtra("id"));

		Activity likes = open(msg, R.id.tv_msg_praise);
		assertTrue(screen(likes).contains("收到的赞"));
		assertTrue(Store.find(server.store.likes, "RedId", red).getBooleanValue("IsRead"));
		// The fan was given no name, so the row is found by its default 用户0002 label.
		tapRow(likes, "用户0002");
		assertEquals(red, shadowOf(likes).getNextStartedActivity().getStringExtra("id"));

		Activity sys = open(msg, R.id.tv_msg_system);
		tapRow(sys, "欢迎使用附近红包");
		Activity detail = next(sys);
		settle();
		assertTrue(screen(detail).contains("详情"));
		assertTrue(loadedHtml(detail).contains("在地图上发红包、抢红包"));
		// Reading the system message adds a read record for this user.
		assertFalse(Store.where(server.store.reads, "UserId", userId("13800140001")).isEmpty());
	}

	@Test
	public void h15_viewDistrictPartnerAndSlots() {
		// The partner puts an ad into slot 1, which then shows as a row in the district list.
		post(API.ReleaseAdvertis, "token", partner(), "id", slot(1).getString("Id"), "title", "老王茶庄开业", "contents", "全场八折",
				"coverImg", "/upload/banner.png");
		Activity district = districtPartner("13800150001");
		String s = screen(district);
		assertTrue(s.contains("南山区广告位"));
		assertTrue(s.contains("老王"));
		assertTrue(s.contains("南山区合伙人"));
		tapRow(district, "老王茶庄开业");
		Activity ad = next(district);
		settle();
		assertTrue(loadedHtml(ad).contains("全场八折"));
		// Slots 2 and 3 are unrented, so their rows offer 我要租广告位.
		assertNotNull(findTextContaining(row(district, "20.00元/天"), "我要租广告位"));
		assertNotNull(findTextContaining(row(district, "10.00元/天"), "我要租广告位"));
		click(district, R.id.rl_other_district);
		Dialog area = ShadowDialog.getLatestDialog();
		WheelView county = area.findViewById(R.id.mWheelView3);
		// The wheel index is set inside waitFor and retried until index 1 sticks, since the county
		// list may still be loading.
		assertTrue(waitFor(() -> {
			county.setCurrentItem(1);
			return county.getCurrentItem() == 1;
		}));
		area.findViewById(R.id.tv_dialog_confirm).performClick();
		// County index 1 switches the list to 福田区, which has no partner: the partner view is
		// INVISIBLE and the name field reads 该区域暂无合伙人.
		assertTrue(waitFor(() -> row(district, "合伙人专属广告位") != null));
		assertTrue(screen(district).contains("福田区广告位"));
		assertEquals(View.INVISIBLE, district.findViewById(R.id.ll_user_partner).getVisibility());
		assertEquals("该区域暂无合伙人", ((TextView) district.findViewById(R.id.tv_user_name)).getText().toString());
		click(district, R.id.af_iv_menu);
		Activity rule = next(district);
		settle();
		assertTrue(screen(rule).contains("租广告位规则"));
		assertTrue(loadedHtml(rule).length() > 0);
	}

	/** 点某一行里的按钮 */
	private static Activity tapIn(Activity a, String rowText, int id) {
		View r = row(a, rowText);
		assertNotNull("没有：" + rowText, r);
		r.findViewById(id).performClick();
		Activity b = next(a);
		settle();
		return b;
	}

	@Test
	public void h16_rentAdSlot() {
		setUpWallet("13800160001", 100);
		Activity district = districtPartner("13800160001");
		// The 20-per-day row is slot 2.
		Activity buy = tapIn(district, "20.00元/天", R.id.tv_buy_ad);
		assertTrue(screen(buy).contains("租广告位"));
		assertTrue(screen(buy).contains("每天单价为20.00元"));
		click(buy, R.id.iv_jia);
		click(buy, R.id.iv_jia);
		// Two increments from the default of 1 day give 3 days: 3 × 20.00 = 60.00.
		assertTrue(screen(buy).contains("60.00"));
		click(buy, R.id.tv_buy_ad);
		pay(R.id.btn_pay_balance2, "123456");
		assertEquals("支付成功", toast());
		assertTrue(buy.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
		assertEquals(userId("13800160001"), slot(2).getString("UserId"));
		// 100 − 60 = 40 left in the wallet.
		assertEquals(40.0, server.store.user("13800160001").getDoubleValue("Money"), 0.001);
		// The buy screen's result is passed back by hand so the district list reloads and shows
		// 剩余3天.
		shadowOf(district).receiveResult(shadowOf(district).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		settle();
		assertNotNull(findTextContaining(row(district, "20.00元/天"), "剩余3天"));
	}

	@Test
	public void h17_reserveAdSlot() {
		// Another user first rents slot 3 for 2 days, so its row reads 剩余2天 and offers booking
		// instead of renting.
		markPaid(post(API.BuyAdvertising, "token", token("13800170002"), "id", slot(3).getString("Id"), "days", "2", "payType", "1", "payPwd", ""));
		setUpWallet("13800170001", 50);
		Activity district = districtPartner("13800170001");
		assertNotNull(findTextContaining(row(district, "10.00元/天"), "剩余2天"));
		Activity buy = tapIn(district, "10.00元/天", R.id.tv_ad_buy);
		assertTrue(screen(buy).contains("预约广告位"));
		assertTrue(screen(buy).contains("每天单价为10.00元"));
		click(buy, R.id.tv_buy_ad);
		pay(R.id.btn_pay_balance2, "123456");
		assertEquals("支付成功", toast());
		assertTrue(buy.isFinishing());
		JSONObject booking = Store.find(server.store.bookings, "UserId", userId("13800170001"));
		assertEquals(slot(3).getString("Id"), booking.getString("SlotId"));
		// A booking defaults to 1 day: 50 − 10.00 = 40 left.
		assertEquals(1, booking.getIntValue("Days"));
		assertEquals(40.0, server.store.user("13800170001").getDoubleValue("Money"), 0.001);
	}

	@Test
	public void h18_browseMCenter() {
		Activity center = open(startMain("13800180001"), R.id.iv_m_center);
		assertTrue(screen(center).contains("M中心"));
		tapRow(center, "公司官网");
		// The site row opens an ACTION_VIEW intent for the site URL, not an in-app page.
		Intent web = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1/", web.getDataString());
		// The first ImageView inside the banner is clicked to follow the banner's link.
		firstOfType(firstOfType(root(center), Banner.class), android.widget.ImageView.class).performClick();
		assertEquals("http://127.0.0.1/", shadowOf(center).getNextStartedActivity().getDataString());
		RecyclerView videos = center.findViewById(R.id.rv_video);
		videos.getChildAt(0).performClick();
		Intent play = shadowOf(center).getNextStartedActivity();
		assertTrue(play.getComponent().getClassName().endsWith("JZVideoPlayerActivity"));
		// The video row plays API.IMAGE_URL followed by the stored path.
		assertEquals(API.IMAGE_URL + "/upload/intro.mp4", play.getStringExtra("url"));
		Activity company = open(center, R.id.tv_m_center_company);
		assertTrue(screen(company).contains("公司简介"));
		assertTrue(loadedHtml(company).contains("我们专注于基于位置的红包广告服务"));
	}

	@Test
	public void h19_readMCenterNews() {
		Activity news = open(open(startMain("13800190001"), R.id.iv_m_center), R.id.tv_m_center_news);
		assertTrue(screen(news).contains("最新资讯"));
		assertNotNull(row(news, "附近红包上线啦"));
		tapRow(news, "合伙人招募中");
		Activity detail = next(news);
		settle();
		assertTrue(loadedHtml(detail).contains("合伙人招募中"));
	}

	@Test
	public void h20_findPeopleNearby() {
		// The other user stands 0.0005° of latitude north of LAT, roughly 55 m, which the row
		// shows as 55.0m.
		post(API.UpdateUserPosition, "token", token("13800200002"), "latitude", "22.5410", "longitude", LNG);
		server.store.user("13800200002").put("Name", "小李");
		Activity nearby = open(startMain("13800200001"), R.id.tv_nearby_people);
		assertNotNull(findTextContaining(row(nearby, "小李"), "55.0m"));
		// Opening the list also stores this user's own position.
		assertEquals(22.540503, server.store.user("13800200001").getDoubleValue("Latitude"), 1e-6);
		tapRow(nearby, "小李");
		assertEquals(userId("13800200002"), shadowOf(nearby).getNextStartedActivity().getStringExtra("id"));
		Banner banner = firstOfType(root(nearby), Banner.class);
		firstOfType(banner, android.widget.ImageView.class).performClick();
		Activity ad = next(nearby);
		settle();
		assertTrue(loadedHtml(ad).contains("邀请好友得收益"));
	}

	@Test
	public void h21_signInAndMakeUp() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		logIn("13800210001");
		// AddTime is set to the first of this month so that earlier days this month can be made
		// up.
		server.store.user("13800210001").put("AddTime", today.substring(0, 8) + "01 08:00:00");
		Activity sign = open(startMain("13800210001"), R.id.tv_sign_in);
		assertTrue(screen(sign).contains("立即签到"));
		assertTrue(screen(sign).contains("共有0次抽奖机会"));
		click(sign, R.id.tv_sign_in);
		settle();
		assertEquals("签到成功", toast());
		assertTrue(screen(sign).contains("今日已签到"));
		assertTrue(screen(sign).contains("共有1次抽奖机会"));
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(screen(done.getWindow().getDecorView()).contains("恭喜你获得1次抽奖机会！"));
		assertEquals(1, server.store.user("13800210001").getIntValue("LuckDrawCount"));
		// On the 1st there is no earlier day to make up, so that step is skipped.
		if (!today.endsWith("-01")) {
			day(sign, "1").performClick();
			settle();
			assertEquals("补签成功", toast());
			assertTrue(server.store.signIns.stream().anyMatch(x -> x.getString("Date").equals(today.substring(0, 8) + "01")));
		}
		done.findViewById(R.id.tv_lucky_draw).performClick();
		// The draw button passes the chance count, still 1, to the draw screen.
		assertEquals(1, shadowOf(sign).getNextStartedActivity().getIntExtra("count", 0));
	}

	/** 日历里某一天的格子 */
	private static TextView day(Activity sign, String d) {
		// Row 0 of the calendar is skipped; each later row holds 7 day cells, and the first cell
		// whose text equals d is returned.
		ViewGroup calendar = sign.findViewById(R.id.calendar);
		for (int r = 1; r < calendar.getChildCount(); r++)
			for (int c = 0; c < 7; c++) {
				TextView t = (TextView) ((ViewGroup) calendar.getChildAt(r)).getChildAt(c);
				if (d.equals(t.getText().toString())) return t;
			}
		throw new AssertionError(d);
	}

	/** 等奖品图片加载完，点中间；转完后返回 */
	private static void draw(Activity lucky) {
		View center = lucky.findViewById(R.id.luck_center);
		// Clicks are retried until the wheel starts (center disabled) or the no-chance toast
		// appears, because the prize images must load first.
		assertTrue(waitFor(() -> {
			center.performClick();
			return !center.isEnabled() || "抽奖机会不足".equals(toast());
		}));
		settle();
		// Six seconds of looper time let the spin finish and its result be handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}

	@Test
	public void h22_playLuckyDraw() {
		// A sign-in through the API gives one draw chance.
		post(API.AddSignIn, "token", token("13800220001"), "time", "0001-01-01");
		Activity sign = open(startMain("13800220001"), R.id.tv_sign_in);
		Activity lucky = open(sign, R.id.tv_lucky_draw);
		assertTrue(screen(lucky).contains("剩余1次抽奖机会"));
		draw(lucky);
		assertEquals(1, Store.where(server.store.draws, "UserId", userId("13800220001")).size());
		assertTrue(toast().startsWith("恭喜获得"));
		int left = server.store.user("13800220001").getIntValue("LuckDrawCount");
		// Both the draw and the sign-in screens must show the server's remaining count.
		assertTrue(screen(lucky).contains("剩余" + left + "次抽奖机会"));
		assertTrue(screen(sign).contains("共有" + left + "次抽奖机会"));
	}

	@Test
	public void h23_seeLuckyDrawWins() {
		String me = token("13800230001");
		post(API.AddSignIn, "token", me, "time", "0001-01-01");
		post(API.LuckDraw, "token", me);
		JSONObject won = Store.find(server.store.draws, "UserId", userId("13800230001"));
		Activity lucky = open(open(startMain("13800230001"), R.id.tv_sign_in), R.id.tv_lucky_draw);
		Activity wins = open(lucky, R.id.af_tv_menu);
		// The wins list row for the prize must also show its time.
		assertNotNull(findTextContaining(row(wins, won.getString("DataContent")), won.getString("AddTime")));
	}

	@Test
	public void h24_viewUserHomePage() {
		String other = "13800240002";
		markPaid(post(API.ReleaseRedEnvelopes, "token", token(other), "money", "3", "count", "3", "radiusType", "1", "latitude", LAT,
				"longitude", LNG, "title", "周末特价", "newTitle", "特价", "paytype", "1"));
		post(API.UpdateUserPosition, "token", token(other), "latitude", LAT, "longitude", LNG);
		server.store.user(other).put("Name", "阿强");
		logIn("13800240001");
		// The nearby list is built directly instead of being opened from the main screen.
		Activity nearby = Robolectric.buildActivity(NearbyUserListActivity.class).setup().get();
		settle();
		tapRow(nearby, "阿强");
		Activity page = next(nearby);
		settle();
		String s = screen(page);
		assertTrue(s.contains("阿强的主页"));
		assertTrue(s.contains("加关注"));
		assertTrue(s.contains("好友"));
		// (共1条) counts the user's one published envelope.
		assertTrue(s.contains("(共1条)"));
		assertNotNull(row(page, "周末特价"));
		assertListsKeptOnRecreate(page);
		click(page, R.id.tv_add_follow);
		settle();
		assertEquals("关注成功", toast());
		assertTrue(screen(page).contains("取消关注"));
		assertTrue(screen(page).contains("关注他的 1"));
		assertEquals(1, Store.where(server.store.follows, "FollowUserId", userId(other)).size());
		click(page, R.id.tv_add_friend);
		settle();
		assertEquals("添加好友成功", toast());
		assertTrue(screen(page).contains("聊天"));
		// ApplyStatus is 2 after adding the friend; the button then reads 聊天, and a second tap
		// opens the chat.
		assertEquals(2, Store.find(server.store.friendApplies, "ReceivedId", userId(other)).getIntValue("ApplyStatus"));
		click(page, R.id.tv_add_friend);
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("ChatActivity"));
		click(page, R.id.tv_album);
		assertEquals(userId(other), shadowOf(page).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void h25_browseDealerProducts() {
		// The partner approves the dealer application so the shop is listed.
		String partner = partner(), dealer = token("13800250002");
		post(API.ApplySeller, "token", dealer, "sellerType", "1", "sellerName", "直供批发部", "userName", "张三", "phone", "13800250002",
				"idCardPositive", "/upload/banner.png", "idCardOpposite", "/upload/banner.png", "latitude", LAT, "longitude", LNG,
				"address", "科技园", "summary", "平台直供");
		JSONObject shop = Store.find(server.store.shops, "UserId", userId("13800250002"));
		post(API.SellerApplyPass, "token", partner, "id", shop.getString("Id"));
		Activity dealers = open(startMain("13800250001"), R.id.tv_share_map);
		String s = screen(dealers);
		assertTrue(s.contains("经销商"));
		assertTrue(s.contains("平台直供产品"));
		tapRow(dealers, "直供批发部");
		Intent details = shadowOf(dealers).getNextStartedActivity();
		assertEquals(shop.getString("Id"), details.getStringExtra("id"));
		// sellerType 1 from the application is passed on together with the shop id.
		assertEquals(1, details.getIntExtra("sellerType", 0));
	}

	@Test
	public void rules_adSlotDaysAndPayChecks() {
		String phone = "13800900001";
		logIn(phone);
		// Index 1 of 440304's slots is an unrented 20-per-day slot, so 30 days cost 600.00 below.
		JSONObject free = Store.where(server.store.slots, "CountyId", "440304").get(1);
		Activity buy = launchWith(BuyPartnerAdActivity.class, "id", free.getString("Id"));
		assertTrue(screen(buy).contains("最多可购买30天"));
		// At the minimum of 1 day, minus is refused.
		click(buy, R.id.iv_jian);
		assertEquals("最少购买1天", toast());
		// 29 increments reach 30 days, and the 30th is refused.
		for (int i = 0; i < 29; i++) click(buy, R.id.iv_jia);
		click(buy, R.id.iv_jia);
		assertEquals("最多购买30天", toast());
		assertTrue(screen(buy).contains("600.00"));
		click(buy, R.id.tv_buy_ad);
		Dialog payType = ShadowDialog.getLatestDialog();
		payType.findViewById(R.id.tv_confirm).performClick();
		assertEquals("请选择支付方式", toast());
		// With no pay password set, a prompt to set one appears, and confirming it opens
		// UpdatePayPwdActivity1.
		pay(R.id.btn_pay_balance2, null);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(screen(hint.getWindow().getDecorView()).contains("还没有设置支付密码，立即设置？"));
		hint.findViewById(R.id.af_tv_hint_confirm).performClick();
		assertTrue(shadowOf(buy).getNextStartedActivity().getComponent().getClassName().endsWith("UpdatePayPwdActivity1"));
		// After a wallet with balance 0 is set up and the user logs in again, the earlier pay-type
		// dialog is reused.
		setUpWallet(phone, 0);
		logIn(phone);
		payType.findViewById(R.id.tv_confirm).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.af_et_password)).setText("111111");
		settle();
		// 111111 is refused; after that, the right password meets a zero balance.
		assertEquals("支付密码错误", toast());
		click(buy, R.id.tv_buy_ad);
		pay(R.id.btn_pay_balance2, "123456");
		assertEquals("可用余额不足", toast());
		assertFalse(buy.isFinishing());
		// UserId "0" marks an unrented slot, and no ledger entry was written.
		assertEquals("0", free.getString("UserId"));
		assertTrue(Store.where(server.store.ledger, "UserId", userId(phone)).isEmpty());
		Activity again = launchWith(BuyPartnerAdActivity.class, "id", free.getString("Id"));
		click(again, R.id.tv_buy_ad);
		// Dismissing the pay-type dialog on a fresh screen finishes that screen.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
	}

	@Test
	public void rules_rentedSlotAndMissingExtras() {
		logIn("13800900002");
		JSONObject s = Store.where(server.store.slots, "CountyId", "440305").get(1);
		// Slot 2 is rented here unless its UserId already shows a renter.
		if (s.getString("UserId").equals("0"))
			markPaid(post(API.BuyAdvertising, "token", token("13800900003"), "id", s.getString("Id"), "days", "1", "payType", "1", "payPwd", ""));
		Activity district = launchWith(DistrictPartnerActivity.class, "district", "南山区");
		tapRow(district, "20.00元/天");
		// A rented slot without an ad only shows a toast and starts nothing.
		assertEquals("该广告位暂未添加广告", toast());
		assertNull(shadowOf(district).getNextStartedActivity());
		// Blank or placeholder extras make each screen finish at once.
		assertTrue(launchWith(DistrictPartnerActivity.class, "district", "").isFinishing());
		assertTrue(launchWith(BuyPartnerAdActivity.class, "id", "").isFinishing());
		assertTrue(launchWith(MessageListActivity.class, "type", 0).isFinishing());
		assertTrue(launchWith(UserDetailsActivity.class, "id", "0").isFinishing());
	}

	@Test
	public void rules_signInOnceAndDrawNeedsChances() {
		String phone = "13800900004";
		post(API.AddSignIn, "token", token(phone), "time", "0001-01-01");
		logIn(phone);
		Activity sign = Robolectric.buildActivity(TodaySignInActivity.class).setup().get();
		settle();
		click(sign, R.id.tv_sign_in);
		// The API sign-in already covers today, so both the button and today's cell are refused.
		assertEquals("今日已签到", toast());
		day(sign, new SimpleDateFormat("d").format(new Date())).performClick();
		settle();
		assertEquals("今日已签到", toast());
		assertEquals(1, Store.where(server.store.signIns, "UserId", userId(phone)).size());
		logIn("13800900007");
		// A draw screen opened with count 0 for a user without chances: draw stops at the toast.
		draw(launchWith(LuckyDrawActivity.class, "count", 0));
		assertEquals("抽奖机会不足", toast());
		assertTrue(Store.where(server.store.draws, "UserId", userId("13800900007")).isEmpty());
	}

	@Test
	public void rules_ownPageAndUnfollow() {
		String other = "13800900006", me = "13800900005";
		token(other);
		server.store.user(other).put("Name", "老周");
		post(API.FollowUser, "token", token(me), "userId", userId(other));
		logIn(me);
		Activity mine = launchWith(UserDetailsActivity.class, "id", userId(me));
		// On the user's own page the title reads 我的发布, the ll_mine bar is GONE, and the one
		// followed user is counted.
		assertTrue(screen(mine).contains("我的发布"));
		assertEquals(View.GONE, mine.findViewById(R.id.ll_mine).getVisibility());
		assertTrue(screen(mine).contains("我关注的 1"));
		Activity page = launchWith(UserDetailsActivity.class, "id", userId(other));
		assertTrue(screen(page).contains("关注他的 1"));
		click(page, R.id.tv_add_follow);
		settle();
		// Tapping follow on an already followed user unfollows, dropping the follower count to 0.
		assertEquals("已取消关注", toast());
		assertTrue(screen(page).contains("加关注"));
		assertTrue(screen(page).contains("关注他的 0"));
		assertTrue(Store.where(server.store.follows, "FollowUserId", userId(other)).isEmpty());
	}
}
