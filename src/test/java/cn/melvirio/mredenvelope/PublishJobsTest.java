/*
 * Tests publishing red envelopes from the AddRedEnvelopeActivity form and browsing them in the
 * feed, with the stub server's store as the backend. Most tests create a paying user with payer,
 * fill the form by typing and by driving the location, wheel, date and photo pickers, pay through
 * the pay dialog, and then check toasts together with the envelope, like and balance records in
 * the store. The helpers at the end build that state: payer and publish seed users and paid
 * envelopes through the API, filled returns a form ready to submit, and lists, row and byText find
 * views by walking the view tree.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.third.activity.AddRedEnvelopeActivity;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest extends AppTest {

	@Test
	public void r1_publishRedEnvelopeFromTab3() throws Exception {
		// The user starts with 50 in balance; paying for the 20 envelope leaves 50 - 20 = 30,
		// checked at the end.
		JSONObject me = payer("13800105001", "Money", 50);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity add = open(main, "发布");
		assertTrue(add instanceof AddRedEnvelopeActivity);
		type(add, R.id.et_red_envelope_title, "开业大吉");
		type(add, R.id.et_red_envelope_content, "新店开业，欢迎光临");
		// The counter shows typed length over the 200 limit; the content typed here is 9
		// characters.
		assertEquals("9/200", text(add, R.id.tv_red_envelope_content));
		chooseLocation(add);
		type(add, R.id.et_red_envelope_money, "20");
		type(add, R.id.et_red_envelope_count, "100");
		click(add, R.id.tv_red_envelope_user);// 可见用户：所有人 → 关注我的
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		// Wheel position 2 picks 关注我的 for visibility; later, position 2 on the sex wheel picks 女.
		chooseInWheel(2);
		assertEquals("关注我的", text(add, R.id.tv_red_envelope_user));
		click(add, R.id.cb_red_envelope_choose);
		click(add, R.id.tv_red_envelope_sex);
		chooseInWheel(2);
		assertEquals("女", text(add, R.id.tv_red_envelope_sex));
		click(add, R.id.tv_red_envelope_time);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		// Confirming the date dialog unchanged gives today's date at midnight, which this expected
		// value rebuilds.
		String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00";
		assertEquals(time, text(add, R.id.tv_red_envelope_time));
		photo(add);
		click(add, R.id.tv_add_red_envelope);
		pay(R.id.btn_pay_balance2, "123456");
		assertTrue(waitFor(add::isFinishing));
		assertEquals("支付成功", toast());
		// Handing the form's result back to the main screen makes it show a success dialog that
		// contains the user's redeem code.
		returnResult(main, add.getIntent(), add);
		Dialog success = ShadowDialog.getLatestDialog();
		JSONObject e = Store.where(server.store.envelopes, "UserId", me.getString("Id")).get(0);
		String code = Store.find(server.store.redeemCodes, "UserId", me.getString("Id")).getString("RedeemCode");
		assertTrue(screen(success.getWindow().getDecorView()).contains(code));
		assertTrue(e.getBooleanValue("Paid"));
		// One joined string checks the stored fields in a single assertion: the typed title is in
		// NewTitle and the content in Title, money 20.0 and count 100, radius 7 for the nationwide
		// location, and codes 3 and 2 for the chosen visibility and sex.
		assertEquals("开业大吉|新店开业，欢迎光临|20.0|100|7|3|2", e.getString("NewTitle") + "|" + e.getString("Title") + "|" + e.get("Money") + "|"
				+ e.get("Count") + "|" + e.get("RadiusType") + "|" + e.get("VisibleUser") + "|" + e.get("ScreenSex"));
		assertEquals(time, e.getString("ReleaseTime"));
		assertEquals(22.54, e.getDoubleValue("Latitude"), 0.01);
		// ImgList is a JSON array text that holds the uploaded photo's quoted path.
		assertTrue(e.getString("ImgList").matches("\\[\".+\"]"));
		assertEquals(30.0, me.getDoubleValue("Money"), 0.001);
	}

	@Test
	public void d1_browseFeedAllOrFollowedAndLike() {
		publish("13800105011", "关注的人发的红包");
		// Two other users each publish one paid envelope; the viewer follows only the first, so
		// the followed feed must show that envelope and not the stranger's.
		String other = publish("13800105012", "陌生人发的红包");
		String token = logIn("13800105013");
		post(API.FollowUser, "token", token, "userId", server.store.user("13800105011").getString("Id"));
		ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
		Activity main = shown.get();
		open(main, "发现");
		List<RecyclerView> lists = new ArrayList<>();
		// The feed pager holds one list per tab; the wait lasts until both lists exist and the
		// first one has loaded the stranger's envelope.
		lists(main.findViewById(R.id.viewPager), lists);
		assertTrue(waitFor(() -> lists.size() == 2 && row(lists.get(0), "陌生人发的红包") != null));
		assertNotNull(row(lists.get(0), "关注的人发的红包"));
		TextView praise = row(lists.get(0), "陌生人发的红包").findViewById(R.id.tv_praise_count);
		assertEquals("0", praise.getText().toString());
		// A like raises the count from 0 to 1 and stores exactly one like for that envelope.
		praise.performClick();
		assertTrue(waitFor(() -> "1".equals(praise.getText().toString())));
		assertEquals("点赞成功", toast());
		assertEquals(1, Store.where(server.store.likes, "RedId", other).size());
		// Switching to the followed tab fills the second list.
		byText(main.getWindow().getDecorView(), "关注动态").performClick();
		assertTrue(waitFor(() -> row(lists.get(1), "关注的人发的红包") != null));
		assertNull(row(lists.get(1), "陌生人发的红包"));
		assertListsKeptOnRecreate(shown);
	}

	@Test
	public void dl1_payFromEachBalance() {
		String[] accounts = { "SellerMoney1", "SellerMoney", "Money" };
		int[] buttons = { R.id.btn_pay_balance0, R.id.btn_pay_balance1, R.id.btn_pay_balance2 };
		// Round i pays with buttons[i] from accounts[i]; each account starts at 15, and each
		// payment of 10 leaves 15 - 10 = 5 in the account used.
		JSONObject me = payer("13800105021", "SellerMoney1", 15);
		me.put("SellerMoney", 15);
		me.put("Money", 15);
		for (int i = 0; i < 3; i++) {
			Activity add = filled();
			click(add, R.id.tv_add_red_envelope);
			// A balance of 15.00 is still listed in every round, because each account is charged
			// only in its own round.
			assertTrue(screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("可用余额15.00元"));
			pay(buttons[i], "123456");
			assertTrue(waitFor(add::isFinishing));
			assertEquals("支付成功", toast());
			assertEquals(5.0, me.getDoubleValue(accounts[i]), 0.001);
		}
		// Three paid envelopes exist, one for each balance.
		assertEquals(3, Store.where(server.store.envelopes, "UserId", me.getString("Id")).stream().filter(e -> e.getBooleanValue("Paid")).count());
	}

	@Test
	public void thirdPartyPaysStayUnpaid() {
		// With a zero balance, neither third-party route charges anything, and both envelopes stay
		// unpaid.
		JSONObject me = payer("13800105031", "Money", 0);
		Activity add = filled();
		click(add, R.id.tv_add_red_envelope);
		pay(R.id.btn_pay_ali, null);
		assertTrue(waitFor(add::isFinishing));
		assertEquals("支付失败", toast());
		add = filled();
		click(add, R.id.tv_add_red_envelope);
		pay(R.id.btn_pay_wx, null);
		// The WeChat route starts its pay entry screen; launching that screen ends the form with a
		// cancel toast.
		Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		awaitToast("生成预支付订单成功");
		assertTrue(wx.getComponent().getClassName().endsWith("WXPayEntryActivity"));
		launch(wx);
		assertTrue(waitFor(add::isFinishing));
		assertEquals("支付取消", toast());
		List<JSONObject> mine = Store.where(server.store.envelopes, "UserId", me.getString("Id"));
		assertEquals(2, mine.size());
		assertFalse(mine.get(0).getBooleanValue("Paid") || mine.get(1).getBooleanValue("Paid"));
		assertEquals(0.0, me.getDoubleValue("Money"), 0.001);
	}

	@Test
	public void payDialogRefusals() {
		JSONObject me = payer("13800105041", "Money", 3);
		Activity add = filled();
		click(add, R.id.tv_add_red_envelope);
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming before choosing a pay method is refused.
		d.findViewById(R.id.tv_confirm).performClick();
		assertEquals("请选择支付方式", toast());
		d.findViewById(R.id.btn_pay_balance2).performClick();
		d.findViewById(R.id.tv_confirm).performClick();
		Dialog pwd = ShadowDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.af_et_password)).setText("12345");// 不足6位：不提交
		// Both dialogs must still be showing after the short password; the next six-digit text is
		// sent without pressing confirm.
		settle();
		assertTrue(pwd.isShowing() && d.isShowing());
		((EditText) pwd.findViewById(R.id.af_et_password)).setText("654321");
		awaitToast("支付密码错误");
		assertFalse(add.isFinishing());
		click(add, R.id.tv_add_red_envelope);
		pay(R.id.btn_pay_balance2, "123456");
		// A balance of 3 cannot pay for 10, so the balance and the unpaid state stay as they were.
		awaitToast("可用余额不足");
		assertEquals(3.0, me.getDoubleValue("Money"), 0.001);
		assertTrue(Store.where(server.store.envelopes, "UserId", me.getString("Id")).stream().noneMatch(e -> e.getBooleanValue("Paid")));
		me.put("PayPassWord", "");
		// With the stored password emptied, a fresh login comes before the new form, so paying
		// offers to set a password instead of asking for one.
		logIn("13800105041");
		add = filled();
		click(add, R.id.tv_add_red_envelope);
		pay(R.id.btn_pay_balance2, null);
		assertTrue(screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还没有设置支付密码，立即设置？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_confirm).performClick();
		// Confirming that offer starts the pay password screen.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("UpdatePayPwdActivity1"));
	}

	@Test
	public void amountAndCountChecks() {
		payer("13800105051", "Money", 0);
		// The form is opened directly, so submitting first fails because no location is chosen.
		Activity add = Robolectric.buildActivity(AddRedEnvelopeActivity.class).setup().get();
		click(add, R.id.tv_add_red_envelope);
		assertEquals("请选择位置", toast());
		chooseLocation(add);// 全国
		// Triples of money, count and expected toast for a nationwide envelope: empty fields, at
		// least 10 yuan, at least 100 envelopes, and at most 500 envelopes for 10 yuan.
		String[] nationwide = { "", "", "请输入红包金额", "10", "", "请输入红包个数", "9.99", "100", "全国红包金额至少10元", "10", "99", "全国红包数量至少100个",
				"10", "501", "10.0元全国最多发500个红包" };
		check(add, nationwide);
		click(add, R.id.tv_red_envelope_address);
		Activity where = next(add);
		where.findViewById(R.id.btn_scope1).performClick();
		// The first scope button picks one kilometre, where the minimums drop to 1 yuan and 5
		// envelopes and 1.5 yuan allows at most 30.
		assertTrue(waitFor(() -> text(where, R.id.tv_address).length() > 0));
		click(where, R.id.tv_choose_location);
		returnResult(add, where.getIntent(), where);
		assertTrue(text(add, R.id.tv_red_envelope_address).endsWith("(一公里)"));
		check(add, new String[] { "0.99", "5", "红包金额至少1元", "1", "4", "红包数量至少5个", "1.5", "31", "1.5元最多发30个红包" });
		type(add, R.id.et_red_envelope_money, "1.555");
		// The money field keeps two decimals: 1.555 becomes 1.55, cut rather than rounded.
		assertEquals("1.55", text(add, R.id.et_red_envelope_money));
		type(add, R.id.et_red_envelope_count, "30");
		click(add, R.id.tv_add_red_envelope);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(waitFor(add::isFinishing));// 不付款即关闭
		// No envelope is stored for this user when the pay dialog is closed.
		assertTrue(server.store.envelopes.stream().noneMatch(e -> e.getString("UserId").equals(server.store.user("13800105051").getString("Id"))));
	}

	@Test
	public void targetingAllowsTwoOfThree() {
		payer("13800105061", "Money", 0);
		Activity add = Robolectric.buildActivity(AddRedEnvelopeActivity.class).setup().get();
		click(add, R.id.cb_red_envelope_choose);
		click(add, R.id.tv_red_envelope_age);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		chooseInWheel(1);
		click(add, R.id.tv_red_envelope_sex);
		chooseInWheel(1);
		assertEquals("男", text(add, R.id.tv_red_envelope_sex));
		click(add, R.id.tv_red_envelope_interests_hobbies);
		// After age and sex are chosen, a third targeting field is refused with a toast.
		assertEquals("最多选两项", toast());
	}

	// ---------- helpers ----------

	/** 注册、设支付密码 123456、给一个账户充值并登录 */
	private static JSONObject payer(String phone, String account, double money) {
		String token = logIn(phone);
		post(API.UpdatePayPwd, "token", token, "newPwd", "123456");
		logIn(phone);
		JSONObject u = server.store.user(phone);
		// Only the named balance field is set; the user's other balance fields keep whatever the
		// store had.
		u.put(account, money);
		return u;
	}

	/** 另一个用户发一个已付款的红包，返回红包 id */
	private static String publish(String phone, String title) {
		JSONObject u = payer(phone, "Money", 10);
		// A nationwide envelope (radius 7) of 10 yuan for 100 envelopes, paid with type 0 and the
		// password payer set, using the session token saved on the user record; payer's balance of
		// 10 covers it exactly.
		post(API.ReleaseRedEnvelopes, "token", u.getString("SessionToken"), "title", title, "latitude", "22.540503", "longitude", "113.934528",
				"radiusType", "7", "money", "10", "count", "100", "paytype", "0", "payPwd", "123456", "imgList", "");
		// The envelope is looked up by title, so each caller needs a title that no other envelope
		// has.
		return Store.find(server.store.envelopes, "Title", title).getString("Id");
	}

	/** 发布页：已选位置（全国）、金额 10 元、100 个 */
	private static Activity filled() {
		Activity add = Robolectric.buildActivity(AddRedEnvelopeActivity.class).setup().get();
		settle();
		chooseLocation(add);
		type(add, R.id.et_red_envelope_money, "10");
		type(add, R.id.et_red_envelope_count, "100");
		return add;
	}

	private static Activity open(Activity main, String tab) {
		byText(main.getWindow().getDecorView(), tab).performClick();
		settle();
		// Only the publish tab starts a new screen; other tabs switch inside main, which is
		// returned.
		return "发布".equals(tab) ? next(main) : main;
	}

	private static void chooseLocation(Activity add) {
		click(add, R.id.tv_red_envelope_address);
		Activity where = next(add);
		// Waits until the location screen has filled in an address before accepting it; accepting
		// the default gives the nationwide choice.
		assertTrue(waitFor(() -> text(where, R.id.tv_address).length() > 0));
		click(where, R.id.tv_choose_location);
		returnResult(add, where.getIntent(), where);
		assertTrue(text(add, R.id.tv_red_envelope_address).endsWith("(全国)"));
	}

	private static void photo(Activity add) throws Exception {
		ViewGroup grid = add.findViewById(R.id.mPhotoPickerGridView);
		grid.getChildAt(0).findViewById(R.id.iv_picker_add).performClick();
		// The picker request is taken off the queue so that it can be answered with one 4 by 4 PNG
		// written to a temp file.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		File f = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> paths = new ArrayList<>();
		paths.add(f.getPath());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
	}

	/** 金额、个数、期望的提示，三个一组 */
	private static void check(Activity add, String[] cases) {
		// Steps through cases three at a time, so its length must be a multiple of three.
		for (int i = 0; i < cases.length; i += 3) {
			type(add, R.id.et_red_envelope_money, cases[i]);
			type(add, R.id.et_red_envelope_count, cases[i + 1]);
			click(add, R.id.tv_add_red_envelope);
			assertEquals(cases[i + 2], toast());
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void lists(View v, List<RecyclerView> out) {
		// Collects every RecyclerView under v depth first, without looking inside a list it has
		// found.
		if (v instanceof RecyclerView) out.add((RecyclerView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
	}

	/** 列表里含这段文字的一行（逐行滚动去找） */
	private static View row(RecyclerView list, String text) {
		// A RecyclerView lays out only rows near the visible area, so each position is scrolled to
		// and the main looper idled before searching.
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			shadowOf(Looper.getMainLooper()).idle();
			View v = byText(list, text);
			if (v != null) {
				while (v.getParent() != list) v = (View) v.getParent();
				return v;
			}
		}
		return null;
	}

	private static View byText(View v, String text) {
		// Matches the whole text exactly and returns the first match in depth-first order, or null
		// if nothing matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}
}
