/*
 * Exercises the profile tab's screens end to end. Each test seeds the test server through direct
 * post calls and the helpers here, opens the tab for a phone, taps through to a screen, and then
 * checks both what is drawn and what the server's Store holds. open and text find views by the
 * start of their visible text, and forward runs a screen that was started for a result and hands
 * its result back. other, envelope and wallet build shared fixtures: extra users, paid envelopes,
 * grabs and a pay password. Every test runs with a 400 by 1600 dp screen configuration.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.net.API;
import stubserver.Store;

/** Tab 5 (我的): profile, collections, coupons, album, wallet, withdrawals, fans and follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MeJobsTest extends AppTest {

	/**
	 * Fixed coordinates used for every envelope published here and for the seller application in
	 * m4.
	 */
	static final String LAT = "22.540503", LNG = "113.934528";

	/** Taps the view and opens the screen it started. */
	static Activity open(View v) {
		// The view's context must be the Activity itself, otherwise the cast throws; the click has
		// to happen before openNext looks for the screen it started.
		Activity from = (Activity) v.getContext();
		v.performClick();
		return openNext(from);
	}

	static Activity open(Activity a, String label) {
		// Finds the first visible text that starts with label and clicks its row, so label only
		// needs to be a prefix of the shown text.
		return open(rowOf(text(a, label)));
	}

	static View text(Activity a, String t) {
		View v = text(root(a), t);
		// Failing with the whole screen text makes a missing label easy to locate.
		if (v == null) throw new AssertionError("no \"" + t + "\" on " + a + ":\n" + screen(a));
		return v;
	}

	static View text(View v, String t) {
		// The search is depth first in child order and stops at any view that is not VISIBLE, so
		// text inside an invisible or gone container is never matched. Matching is by prefix, so
		// "10元" also matches any longer label that begins with it.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && String.valueOf(((TextView) v).getText()).startsWith(t)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = text(((ViewGroup) v).getChildAt(i), t);
				if (f != null) return f;
			}
		return null;
	}

	/** Another user, signed up (with an inviter's code when given). */
	static JSONObject other(String phone, String inviteCode) {
		// The posted password lets the login succeed for a registerByPhone account, and the
		// returned record lets callers read Id and InvitationCode.
		registerByPhone(phone, inviteCode);
		post(API.PasswordLogin, "Phone", phone, "Password", "123456");
		return server.store.user(phone);
	}

	/** A paid envelope of one share, published here; returns its id. */
	static String envelope(String phone, String title, String money) {
		// The release response goes straight to markPaid so the envelope counts as paid; its id is
		// then read from the last entry of the store's envelope list.
		markPaid(post(API.ReleaseRedEnvelopes, "token", token(phone), "title", title, "money", money, "count", "1", "radiusType", "1",
				"latitude", LAT, "longitude", LNG, "paytype", "1"));
		return server.store.envelopes.get(server.store.envelopes.size() - 1).getString("Id");
	}

	static double money(String phone) {
		// Reads the balance from the server's record, not from the app's screen.
		return server.store.user(phone).getDoubleValue("Money");
	}

	// ---------- jobs ----------

	@Test
	public void m1_seeProfileSummaryAndMenu() throws Exception {
		// One published envelope and one album image, created before the tab opens, should give a
		// release count of 1, an album count of 1 and a collection count of 0.
		logIn("13800000101");
		envelope("13800000101", "我的第一个红包", "5");
		post(API.AddMyImg, "token", token("13800000101"), "myImgList", "[\"" + base64() + "\"]");
		Activity main = meTab("13800000101");
		String s = screen(main);
		assertTrue(s, s.contains("收藏") && s.contains("钱包") && s.contains("帮助中心") && s.contains("经销商审核"));
		assertEquals("1", ((TextView) findVisible(main, R.id.tv_user_release_count)).getText().toString());
		assertEquals("1", ((TextView) findVisible(main, R.id.tv_user_album_count)).getText().toString());
		assertEquals("0", ((TextView) findVisible(main, R.id.tv_user_collect_count)).getText().toString());
		// API.getUserId() is the app's logged-in user here, so the album row must belong to the
		// same account.
		assertEquals(1, Store.where(server.store.album, "UserId", API.getUserId()).size());
		assertTrue(open(main, "钱包") instanceof cn.melvirio.mredenvelope.ui.fifth.activity.UserWalletActivity);
	}

	@Test
	public void m2_editPersonalInfo() throws Exception {
		Activity main = meTab("13800000102");
		// Tapping the avatar on the tab opens the personal info screen.
		Activity ui = open(findVisible(main, R.id.iv_user_avatar));
		assertTrue(screen(ui).contains("个人信息"));
		click(ui, R.id.iv_user_avatar);
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_upload_album).performClick();
		// The album pick is answered with a local picture; forward then runs the screen the info
		// page starts with it and hands its result back.
		answerForResult(ui, new Intent().setData(Uri.fromFile(picture())));
		forward(ui);
		type(ui, R.id.et_user_name, "小红");
		type(ui, R.id.et_user_autograph, "爱生活");
		click(ui, R.id.tv_user_sex);
		// Wheel position 1 is expected to be saved as Sex 2, and ticking the travel hobby as
		// HobbyIds "|2|".
		chooseInWheel(1);
		click(ui, R.id.tv_user_birthday);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		click(ui, R.id.tv_user_interests_hobbies);
		settleFrames();
		text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "旅游").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		// The birthday is whatever date the dialog showed by default; the server stores it with "
		// 00:00:00" appended.
		String birthday = ((TextView) ui.findViewById(R.id.tv_user_birthday)).getText().toString();
		// The menu button saves, and settleFrames lets the save finish before the toast is read.
		click(ui, R.id.af_tv_menu);
		settleFrames();
		assertEquals("资料已保存", toast());
		assertTrue(ui.isFinishing());
		JSONObject u = server.store.user("13800000102");
		assertEquals("小红", u.getString("Name"));
		assertEquals("爱生活", u.getString("Autograph"));
		assertEquals(2, u.getIntValue("Sex"));
		assertEquals("|2|", u.getString("HobbyIds"));
		assertEquals(birthday + " 00:00:00", u.getString("BirthdayDate"));
		// HeadImg must name an image the server actually stored, that is, the uploaded avatar.
		assertTrue(server.store.images.containsKey(u.getString("HeadImg")));
		// Once the info screen closes, the tab shows the new name above the signature.
		assertTrue(screen(main).contains("小红\n爱生活"));
	}

	@Test
	public void m3_manageCollections() {
		other("13800000131", "");
		String e = envelope("13800000131", "好店开业大酬宾", "3");
		// The viewer collects the other user's envelope through the server before opening the tab,
		// so the count starts at 1.
		post(API.RedEnvelopesCollection, "token", logIn("13800000103"), "id", e, "collecType", "0");
		Activity main = meTab("13800000103");
		assertEquals("1", ((TextView) findVisible(main, R.id.tv_user_collect_count)).getText().toString());
		Activity c = open(findVisible(main, R.id.ll_user_collect));
		String s = screen(c);
		assertTrue(s, s.contains("内容") && s.contains("经销商") && s.contains("好店开业大酬宾"));
		// A long click on the row asks to delete it; confirming removes it from the store and from
		// the list.
		rowOf(text(c, "好店开业大酬宾")).performLongClick();
		assertTrue(dialogText().contains("确定删除该收藏？"));
		confirm();
		assertEquals("已取消收藏", toast());
		assertTrue(Store.where(server.store.collections, "UserId", API.getUserId()).isEmpty());
		assertFalse(screen(c).contains("好店开业大酬宾"));
		// A fresh instance of the same screen, moved to its third page, is used for the recreate
		// check.
		ActivityController<? extends Activity> dealers = Robolectric.buildActivity(c.getClass(), c.getIntent()).setup();
		((android.support.v4.view.ViewPager) dealers.get().findViewById(R.id.viewPager)).setCurrentItem(2);
		assertListsKeptOnRecreate(dealers);
	}

	@Test
	public void m4_seeCoupons() {
		// Builds the whole coupon chain on the server: a partner seat, a seller application the
		// partner approves, a cash coupon issued by that shop, and the viewer receiving it.
		String partner = other("13800000141", "").getString("Id");
		buyPartnerSeat("13800000141", "440305");
		String seller = other("13800000142", "").getString("Id");
		post(API.ApplySeller, "token", token("13800000142"), "sellerType", "0", "businessLicense", base64(), "sellerName", "好味餐厅",
				"phone", "13800000142", "latitude", LAT, "longitude", LNG, "address", "科技园");
		String shop = Store.find(server.store.shops, "UserId", seller).getString("Id");
		post(API.SellerApplyPass, "token", token("13800000141"), "id", shop);
		post(API.ReleaseCashCoupon, "token", token("13800000142"), "cashType", "0", "money", "5", "minMoney", "20", "days", "7");
		String cash = Store.find(server.store.couponTemplates, "ShopId", shop).getString("Id");
		// logIn returns the token used for the receive call, so the coupon belongs to the viewer.
		post(API.ReceiveCashCoupon, "token", logIn("13800000104"), "shopId", shop, "cashId", cash);
		Activity main = meTab("13800000104");
		assertEquals("1", ((TextView) findVisible(main, R.id.tv_user_coupon_count)).getText().toString());
		Activity c = open(findVisible(main, R.id.ll_user_coupon));
		String s = screen(c);
		// The screen shows both coupon tabs, the shop name, and the minimum spend taken from
		// minMoney 20.
		assertTrue(s, s.contains("未使用") && s.contains("已过期") && s.contains("好味餐厅") && s.contains("满20元可用"));
		assertNotNull(partner);
		assertEquals(1, Store.where(server.store.coupons, "UserId", API.getUserId()).size());
		assertListsKeptOnRecreate(c);
	}

	@Test
	public void m5_seePublishedEnvelopes() {
		logIn("13800000105");
		envelope("13800000105", "周末来店有礼", "2");
		Activity main = meTab("13800000105");
		Activity d = open(findVisible(main, R.id.ll_user_release));
		String s = screen(d);
		// Listing dates carry the current year, so the expected text is built from Year.now().
		assertTrue(s, s.contains("周末来店有礼") && s.contains(java.time.Year.now() + "年"));
		assertEquals(1, Store.where(server.store.envelopes, "UserId", API.getUserId()).size());
	}

	@Test
	public void m6_albumAddDownloadDelete() throws Exception {
		Activity main = meTab("13800000106");
		Activity al = open(findVisible(main, R.id.ll_user_album));
		// An empty album shows its upload hint first.
		assertTrue(screen(al).contains("还没有照片，点击右上角上传照片"));
		click(al, R.id.af_iv_menu);
		ArrayList<String> picked = new ArrayList<>();
		picked.add(picture().getPath());
		// The picker's answer is a select_result list of file paths; the test waits for the album
		// row to appear in the store before reading the toast.
		answerForResult(al, new Intent().putStringArrayListExtra("select_result", picked));
		waitFor(() -> !Store.where(server.store.album, "UserId", API.getUserId()).isEmpty());
		settleFrames();
		assertEquals("上传成功", toast());
		JSONObject photo = Store.find(server.store.album, "UserId", API.getUserId());
		// The grid shows photos under their date, the first ten characters of AddTime.
		assertTrue(screen(al).contains(photo.getString("AddTime").substring(0, 10)));
		assertEquals("1", ((TextView) findVisible(main, R.id.tv_user_album_count)).getText().toString());
		View cell = ((ViewGroup) al.findViewById(R.id.gv_images)).getChildAt(0);
		// A plain click opens the big-image viewer; the long click after it enters selection mode
		// with this cell selected, which is why download works without another click.
		cell.performClick();
		assertTrue(next(al) instanceof cn.melvirio.wximageselector.ShowBigImageListActivity);
		cell.performLongClick();
		settleFrames();
		assertTrue(screen(al).contains("全选\n下载\n删除"));
		// Granting storage permission up front lets the download run without a permission request;
		// albumSelectionPermissionAndVisibility covers the denied case.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(al, R.id.tv_download);
		waitFor(() -> toast().startsWith("图片已保存至"));
		// The saved file keeps the last path segment of ImgUrl, so a URL ending in /x/p1.png is
		// expected at DCIM/Camera/p1.png.
		String name = photo.getString("ImgUrl").substring(photo.getString("ImgUrl").lastIndexOf('/') + 1);
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name).exists());
		click(al, R.id.tv_del_goods);
		assertTrue(dialogText().contains("确定删除所选图片？"));
		confirm();
		assertEquals("删除成功", toast());
		assertTrue(Store.where(server.store.album, "UserId", API.getUserId()).isEmpty());
		assertTrue(screen(al).contains("还没有照片"));
	}

	@Test
	public void m7_setAlbumVisibility() {
		Activity main = meTab("13800000107");
		Activity set = open(findVisible(main, R.id.iv_setting));
		Activity up = open(set.findViewById(R.id.tv_update_album));
		// Everyone-can-see is the default; tapping the owner-only option saves at once, closes the
		// screen, and stores Authority 5 both on the server and in user_album_authority.
		assertTrue(((android.widget.RadioButton) up.findViewById(R.id.btn_all_see)).isChecked());
		click(up, R.id.btn_mine_see);
		settleFrames();
		assertEquals("相册权限已设置", toast());
		assertTrue(up.isFinishing());
		assertEquals(5, server.store.user("13800000107").getIntValue("Authority"));
		assertEquals(5, SpUtils.getData(up, "user_album_authority", 1));
	}

	/** Another user's 20-yuan envelope grabbed by this user; this user's own 5-yuan one published; 10 yuan withdrawn. */
	static void wallet(String phone, String publisher) {
		// The publisher's one-share envelope of 20 goes wholly to this user's grab, and the user's
		// own envelope of 5 is paid through markPaid, leaving a balance of 20 (see m8). A pay
		// password is set, but nothing is withdrawn here; m9, m10 and m12 withdraw separately.
		other(publisher, "");
		String e = envelope(publisher, "全城抢红包", "20");
		logIn(phone);
		grab(phone, e);
		envelope(phone, "我也发一个", "5");
		post(API.UpdatePayPwd, "token", token(phone), "newPwd", "123456");
	}

	@Test
	public void m8_seeWallet() {
		wallet("13800000108", "13800000181");
		Activity main = meTab("13800000108");
		Activity w = open(main, "钱包");
		String s = screen(w);
		// The 20.00 balance comes from the grab alone.
		assertTrue(s, s.contains("20.00") && s.contains("当前收益0.0000元"));
		assertEquals(20.0, money("13800000108"), 0.001);
	}

	@Test
	public void m9_withdrawToWechat() {
		wallet("13800000109", "13800000191");
		Activity w = open(meTab("13800000109"), "钱包");
		Activity wd = open(w.findViewById(R.id.tv_withdrawal));
		// The amount options are labels inside clickable parents, so the next line clicks the
		// label's parent.
		assertTrue(screen(wd).contains("20.00"));
		((View) text(wd, "10元").getParent()).performClick();
		click(wd, R.id.tv_withdrawal);
		// Typing the full password into the dialog submits the withdrawal; no confirm button is
		// pressed.
		assertTrue(dialogText().contains("请输入支付密码"));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.af_et_password)).setText("123456");
		settleFrames();
		assertEquals("提现申请已提交，请等待到账", toast());
		assertTrue(wd.isFinishing());
		// 20 from the grab minus the 10 withdrawn leaves 10, and the record carries the default
		// WeChat withdrawal type.
		assertEquals(10.0, money("13800000109"), 0.001);
		JSONObject rec = Store.find(server.store.withdrawals, "UserId", API.getUserId());
		assertEquals("提现到微信", rec.getString("WithdrawTypeStr"));
		assertEquals(10.0, rec.getDoubleValue("Amount"), 0.001);
	}

	static void withdraw(String phone) {
		// Withdraws through the server with the account fields filled and the pay password that
		// wallet set; the answer must carry Code 200.
		assertEquals(200, post(API.CashWithdrawal, "token", token(phone), "type", "0", "id", "2", "payPassWord", "123456", "aliPay", "a@b.cn",
				"trueName", "张三", "transferType", "1").getIntValue("Code"));
	}

	@Test
	public void m10_seeBalanceDetails() {
		wallet("13800000110", "13800000201");
		withdraw("13800000110");
		Activity w = open(meTab("13800000110"), "钱包");
		Activity d = open(w.findViewById(R.id.tv_balance_record));
		String s = screen(d);
		// The ledger holds exactly two rows for the user, +20 for the grab and -10 for the
		// withdrawal; publishing the user's own envelope through markPaid adds none.
		assertTrue(s, s.contains("抢红包") && s.contains("+20.0000") && s.contains("提现") && s.contains("-10.0000"));
		assertEquals(2, Store.where(server.store.ledger, "UserId", API.getUserId()).size());
	}

	@Test
	public void m11_seeEnvelopeHistory() {
		wallet("13800000111", "13800000211");
		Activity w = open(meTab("13800000111"), "钱包");
		Activity h = open(w.findViewById(R.id.tv_red_history));
		String s = screen(h);
		// The history opens on grabbed envelopes; clicking the parent of the published label
		// switches to the user's own envelopes.
		assertTrue(s, s.contains("抢到总金额") && s.contains("20.00") && s.contains("全城抢红包"));
		((View) text(h, "发布的红包").getParent()).performClick();
		settleFrames();
		s = screen(h);
		assertTrue(s, s.contains("发布总金额") && s.contains("我也发一个"));
		assertListsKeptOnRecreate(h);
	}

	@Test
	public void m12_seeWithdrawalRecords() {
		wallet("13800000112", "13800000221");
		withdraw("13800000112");
		Activity w = open(meTab("13800000112"), "钱包");
		Activity r = open(w.findViewById(R.id.tv_withdrawal_record));
		String s = screen(r);
		// The record shown comes from withdraw's server call, with its 10.00 amount.
		assertTrue(s, s.contains("提现到支付宝") && s.contains("10.00"));
	}

	@Test
	public void m13_fansEarningsIntoWallet() {
		// Invite chain: the viewer invites the first fan, who invites a second-level fan, while an
		// outside user publishes a 10 envelope that the first fan grabs; the viewer's fans
		// earnings are then expected to be 1.0000.
		String code = other("13800000113", "").getString("InvitationCode");
		String fan = other("13800000231", code).getString("InvitationCode");
		other("13800000232", fan);
		other("13800000233", "");
		grab("13800000231", envelope("13800000233", "粉丝福利", "10"));
		Activity main = meTab("13800000113");
		Activity f = open(main, "粉丝");
		String s = screen(f);
		assertTrue(s, s.contains("¥ 1.0000") && s.contains("1人"));
		click(f, R.id.tv_save);
		assertTrue(dialogText().contains("确定把当前收益存入钱包？"));
		// Saving moves the earnings into Money: FansMoney drops to 0, and Money rises from 0 to
		// 1.0.
		confirm();
		assertEquals("已存入钱包", toast());
		assertTrue(screen(f).contains("累计存入1.0"));
		JSONObject u = server.store.user("13800000113");
		assertEquals(0, u.getDoubleValue("FansMoney"), 0.001);
		assertEquals(1.0, u.getDoubleValue("Money"), 0.001);
		Activity l = open(f.findViewById(R.id.tv_fans_count2));
		// Default names are 用户 followed by the phone's last four digits, as the second-level list
		// shows.
		assertTrue(screen(l).contains("二级粉丝") && screen(l).contains("用户0232"));
		click(f, R.id.tv_invite_fans);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(dialogText().contains("微信\n朋友圈"));
		share.findViewById(R.id.tv_share_wx).performClick();
		// Tapping the WeChat share option closes the share dialog.
		assertFalse(share.isShowing());
	}

	@Test
	public void m14_followListsFollowAndUnfollow() {
		String a = other("13800000241", "").getString("Id");
		String b = other("13800000242", "").getString("Id");
		String me = logIn("13800000114");
		// One user follows the viewer and the viewer follows another, so each list has one entry;
		// the "关注我的" page opens with the pager on index 1.
		post(API.FollowUser, "token", token("13800000241"), "userId", API.getUserId());
		post(API.FollowUser, "token", me, "userId", b);
		Activity f = open(meTab("13800000114"), "关注我的");
		assertEquals(1, ((android.support.v4.view.ViewPager) f.findViewById(R.id.viewPager)).getCurrentItem());
		rowOf(text(f, "用户0241")).findViewById(R.id.tv_follow).performClick();
		settleFrames();
		assertEquals("关注成功", toast());
		// Following back adds exactly one follow record from the viewer to that user, and the row
		// switches to its followed marker.
		assertEquals(1, server.store.follows.stream().filter(x -> API.getUserId().equals(x.getString("UserId")) && a.equals(x.getString("FollowUserId"))).count());
		assertEquals(View.VISIBLE, rowOf(text(f, "用户0241")).findViewById(R.id.tv_followed).getVisibility());
		((View) text(f, "我关注的").getParent()).performClick();
		settleFrames();
		// On the viewer's own follow list, tapping the followed marker unfollows, and both the
		// record and the row disappear.
		rowOf(text(f, "用户0242")).findViewById(R.id.tv_followed).performClick();
		settleFrames();
		assertEquals("已取消关注", toast());
		assertTrue(server.store.follows.stream().noneMatch(x -> b.equals(x.getString("FollowUserId"))));
		assertFalse(screen(f).contains("用户0242"));
		assertListsKeptOnRecreate(f);
	}

	// ---------- rules and refusals ----------

	@Test
	public void userInfoChecksAndUnsavedEdits() throws Exception {
		Activity ui = open(findVisible(meTab("13800000301"), R.id.iv_user_avatar));
		click(ui, R.id.af_tv_menu);
		// Saving checks the avatar before the name, so an untouched form is refused for the
		// avatar.
		assertEquals("请上传头像", toast());
		click(ui, R.id.iv_user_avatar);
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_upload_album).performClick();
		answerForResult(ui, new Intent().setData(Uri.fromFile(picture())));
		forward(ui);
		// With an avatar set, clearing the name gives the next refusal.
		type(ui, R.id.et_user_name, "");
		click(ui, R.id.af_tv_menu);
		assertEquals("请输入昵称", toast());
		click(ui, R.id.af_iv_back);
		assertTrue(dialogText().contains("是否保存当前修改？"));
		// Leaving with unsaved edits asks whether to save; cancelling discards them, so the server
		// keeps the default name and an empty HeadImg even though an avatar was picked.
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_cancel).performClick();
		assertTrue(ui.isFinishing());
		assertEquals("用户0301", server.store.user("13800000301").getString("Name"));
		assertEquals("", server.store.user("13800000301").getString("HeadImg"));
	}

	@Test
	public void withdrawalChecksAndRefusals() {
		other("13800000321", "");
		String e = envelope("13800000321", "红包", "20");
		logIn("13800000302");
		grab("13800000302", e);
		Activity w = open(meTab("13800000302"), "钱包");
		Activity wd = open(w.findViewById(R.id.tv_withdrawal));
		click(wd, R.id.tv_withdrawal);
		// Checks run in order: an amount must be chosen, then it must fit the balance (50 against
		// 20), then the account fields of the second withdrawal type are required, then a pay
		// password must exist.
		assertEquals("请选择提现金额", toast());
		((View) text(wd, "50元").getParent()).performClick();
		click(wd, R.id.tv_withdrawal);
		assertEquals("余额不足，无法提现", toast());
		((View) text(wd, "10元").getParent()).performClick();
		click(wd, R.id.tv_withdrawal_type);
		// Confirming the wheel without moving it switches to the second type, whose account and
		// real-name fields then become required.
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_wheel_confirm).performClick();
		assertEquals("支付宝", ((TextView) wd.findViewById(R.id.tv_withdrawal_type)).getText().toString());
		click(wd, R.id.tv_withdrawal);
		assertEquals("请输入支付宝账号", toast());
		type(wd, R.id.et_user_ali, "a@b.cn");
		click(wd, R.id.tv_withdrawal);
		assertEquals("请输入支付宝真实姓名", toast());
		type(wd, R.id.et_user_name, "张三");
		click(wd, R.id.tv_withdrawal);
		assertTrue(dialogText().contains("还没有设置支付密码，立即设置？"));
		confirm();
		assertTrue(next(wd) instanceof cn.melvirio.mredenvelope.ui.fifth.activity.UpdatePayPwdActivity1);
		// with a pay password set, a wrong one is refused by the server
		post(API.UpdatePayPwd, "token", token("13800000302"), "newPwd", "123456");
		logIn("13800000302");
		wd = open(w.findViewById(R.id.tv_withdrawal));
		((View) text(wd, "10元").getParent()).performClick();
		click(wd, R.id.tv_withdrawal);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.af_et_password)).setText("654321");
		// A wrong password is refused by the server: the screen stays open, the balance stays at
		// 20, and no withdrawal row is written.
		settleFrames();
		assertEquals("支付密码错误", toast());
		assertFalse(wd.isFinishing());
		assertEquals(20.0, money("13800000302"), 0.001);
		assertTrue(Store.where(server.store.withdrawals, "UserId", API.getUserId()).isEmpty());
	}

	@Test
	public void albumSelectionPermissionAndVisibility() {
		String owner = other("13800000331", "").getString("Id");
		post(API.AddMyImg, "token", token("13800000331"), "myImgList", "[\"" + base64() + "\"]");
		// The owner's album gets one photo and visibility 5, the owner-only value that m7 stores.
		post(API.SetImgAuthority, "token", token("13800000331"), "type", "5");
		post(API.AddMyImg, "token", logIn("13800000303"), "myImgList", "[\"" + base64() + "\"]");
		Activity main = meTab("13800000303");
		Activity al = open(findVisible(main, R.id.ll_user_album));
		View cell = ((ViewGroup) al.findViewById(R.id.gv_images)).getChildAt(0);
		cell.performLongClick();
		settleFrames();
		// The cell is looked up again after the grid redraws in selection mode; the long click
		// selected it, so this click clears the selection and both actions refuse.
		cell = ((ViewGroup) al.findViewById(R.id.gv_images)).getChildAt(0);
		cell.performClick();
		click(al, R.id.tv_download);
		assertEquals("请选择图片", toast());
		click(al, R.id.tv_del_goods);
		assertEquals("请选择图片", toast());
		// Selecting it again makes download ask for storage permission, and answering denied gives
		// the permission toast while the photo stays.
		cell.performClick();
		click(al, R.id.tv_download);
		org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(al).getLastRequestedPermission();
		al.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] { android.content.pm.PackageManager.PERMISSION_DENIED });
		assertEquals("请开启文件存储权限", toast());
		assertEquals(1, Store.where(server.store.album, "UserId", API.getUserId()).size());
		// another user's album, only they may see it: no camera, no photos
		Activity theirs = Robolectric.buildActivity(cn.melvirio.mredenvelope.ui.fifth.activity.UserAlbumActivity.class,
				new Intent().putExtra("id", owner)).setup().get();
		settleFrames();
		// An owner-only album shows a visitor neither the upload menu, nor the grid, nor the
		// upload hint.
		assertNull(findVisible(theirs, R.id.af_iv_menu));
		assertNull(theirs.findViewById(R.id.gv_images));
		assertFalse(screen(theirs).contains("点击右上角上传照片"));
		// With visibility 1 the grid appears, but without the delete action of the owner's own
		// view.
		post(API.SetImgAuthority, "token", token("13800000331"), "type", "1");
		theirs = Robolectric.buildActivity(cn.melvirio.mredenvelope.ui.fifth.activity.UserAlbumActivity.class,
				new Intent().putExtra("id", owner)).setup().get();
		settleFrames();
		assertNotNull(theirs.findViewById(R.id.gv_images));
		assertNull(findVisible(theirs, R.id.tv_del_goods));
	}

	@Test
	public void fansWithoutEarnings() {
		Activity f = open(meTab("13800000304"), "粉丝");
		assertTrue(screen(f).contains("0人"));
		click(f, R.id.tv_save);
		// With no earnings the save is refused by a toast instead of a dialog, and Money stays 0.
		assertEquals("暂时没有未领取的收益，\n分享好友加入吧", toast());
		assertEquals(0, server.store.user("13800000304").getDoubleValue("Money"), 0.001);
	}

	/** Runs the screen that `from` started for a result and hands its result back. */
	static void forward(Activity from) {
		// The started intent is taken before it is launched, its result goes back to from, and
		// settleFrames lets from handle it.
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
		returnResult(from, started, launch(started));
		settleFrames();
	}

	static String base64() {
		// Builds a PNG data URI from the first image in the store's images map, so at least one
		// image must exist there, otherwise next() throws NoSuchElementException.
		return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(server.store.images.values().iterator().next());
	}
}
