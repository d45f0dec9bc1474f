/*
 * Drives the partner screens end to end under Robolectric against the stub server's store: the
 * hall reached from the Me tab, buying a county partner seat, partner income and ranking, managing
 * a county's ad slots and reviewing seller applications. Each test seeds or reads users and
 * records through server.store, walks the screens with the shared AppTest helpers, and then checks
 * the visible text or toasts together with what the store holds afterwards. When a screen returns
 * a result, the intent that starts it is peeked before it opens, so back can later deliver the
 * result to that request and let the caller refresh.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;

import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.PartnerIncomeListActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserRankListActivity;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PartnerJobsTest extends AppTest {

	/** Hands the result of the finished screen back to the one that started it. */
	private static void back(Activity from, Intent started, Activity done) {
		// Delivers the finished screen's result to the given request, then lets pending frames run
		// so that whatever the starter does with the result has happened before the caller
		// asserts.
		returnResult(from, started, done);
		settleFrames();
	}

	private static Activity hall(String phone) {
		// Opens the Me tab logged in as phone, taps the hall entry and returns the screen that tap
		// started.
		Activity main = meTab(phone);
		tap(main, "城寨大厅");
		return openNext(main);
	}

	private static View popupText(String text) {
		// Searches the content of the latest popup window; failing here with the missing text
		// gives a clear message instead of a null pointer on the following click.
		View v = findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
		if (v == null) throw new AssertionError("no " + text + " in the list");
		return v;
	}

	@Test
	public void m15_districtHall() {
		// A user without a seat sees a zero balance in the hall, and the ranking is refused with a
		// toast rather than opened.
		Activity hall = hall("13800001501");
		assertShows(hall, "0.00元\n");
		assertShows(hall, "城寨大厅：合伙人须知");
		click(hall, R.id.tv_rank_list);
		assertEquals("合伙人才能查看排行榜", toast());
		tap(hall, "城寨大厅：合伙人须知");
		// The notice opens a web page whose loaded HTML describes what partners do.
		Activity web = openNext(hall);
		assertTrue(loadedHtml(web).contains("合伙人负责本区县商家审核"));
	}

	@Test
	public void m16_becomePartner() {
		signUp("13800001601");
		// A balance of 4000 and a known pay password let the balance payment go through; the seat
		// costs 3650 a year, leaving 4000 - 3650 = 350, which is checked at the end.
		server.store.user("13800001601").put("Money", 4000.0);
		server.store.user("13800001601").put("PayPassWord", "246810");
		Activity hall = hall("13800001601");
		click(hall, R.id.ll_become_partner);
		Activity become = openNext(hall);
		assertShows(become, "广东省深圳市福田区合伙人");
		// Province, city and district dropdowns are picked in that order, with frames settled each
		// time so the popup is showing before its entry is searched.
		click(become, R.id.cb_province);
		settleFrames();
		popupText("广东省").performClick();
		click(become, R.id.cb_city);
		settleFrames();
		popupText("深圳市").performClick();
		click(become, R.id.cb_district);
		settleFrames();
		popupText("福田区").performClick();
		settleFrames();
		String s = screen(become);
		// After the district is chosen, the yearly price is shown and the city's other districts
		// are no longer on screen.
		assertTrue(s, s.contains("广东省深圳市福田区合伙人\n3650.00/年") && !s.contains("南山区"));
		tap(become, "成为合伙人");
		// Peeked before openNext so that back can later hand the buy screen's result to this exact
		// request.
		Intent toBuy = shadowOf(become).peekNextStartedActivityForResult().intent;
		Activity buy = openNext(become);
		assertShows(buy, "¥ 3650.00/年");
		click(buy, R.id.tv_buy_partner);
		pay(R.id.btn_pay_balance2, "246810");
		assertTrue(waitFor(buy::isFinishing));
		assertEquals("支付成功", toast());
		// The buy screen returns the chosen district name in its result intent.
		assertEquals("福田区", shadowOf(buy).getResultIntent().getStringExtra("district"));
		back(become, toBuy, buy);
		// Once the result is back, the bought seat is no longer offered on the become screen.
		assertFalse(screen(become).contains("福田区合伙人"));
		assertEquals(350.0, server.store.user("13800001601").getDoubleValue("Money"), 0.001);
		// The store's partner record for the chosen county now carries the buyer's user id.
		assertEquals(server.store.user("13800001601").getString("Id"), Store.find(server.store.partners, "CountyId", "440304").getString("UserId"));
	}

	@Test
	public void m16_areaChecksAndPayRefusals() {
		signUp("13800001602");
		// With only 10 in balance, even the correct password fails for lack of funds, and nothing
		// is charged.
		server.store.user("13800001602").putAll(new JSONObject().fluentPut("Money", 10.0).fluentPut("PayPassWord", "246810"));
		Activity become = hall("13800001602");
		click(become, R.id.ll_become_partner);
		become = openNext(become);
		click(become, R.id.cb_province);
		settleFrames();
		// Choosing 全部 as province leaves no province chosen, so opening the city list is refused
		// with a toast.
		popupText("全部").performClick();
		click(become, R.id.cb_city);
		assertEquals("请选择省份", toast());
		click(become, R.id.cb_province);
		settleFrames();
		// A province with no city chosen likewise blocks the district list.
		popupText("北京市").performClick();
		click(become, R.id.cb_district);
		assertEquals("请选择城市", toast());
		settleFrames();
		tap(become, "成为合伙人");
		Activity buy = openNext(become);
		Dialog pay = null;
		// Each pair is a password and the toast it must produce: a wrong password is refused
		// first, then the right one fails because the balance is too low.
		String[][] tries = { { "111111", "支付密码错误" }, { "246810", "可用余额不足" } };
		for (String[] t : tries) {
			click(buy, R.id.tv_buy_partner);
			// The dialog reference outlives the loop and is reused below for the later pay
			// attempts.
			pay = ShadowDialog.getLatestDialog();
			pay(R.id.btn_pay_balance2, t[0]);
			settleFrames();
			assertEquals(t[1], toast());
		}
		// Emptying the locally saved pay password makes the next balance payment offer to set one
		// instead of asking for it.
		cn.melvirio.aframework.utils.SpUtils.putData(buy, "user_pay_pwd", "");
		click(buy, R.id.tv_buy_partner);
		pay.findViewById(R.id.tv_confirm).performClick();
		assertEquals("还没有设置支付密码，立即设置？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_content)).getText().toString());
		confirm();
		// Confirming that offer opens the pay password screen.
		assertTrue(next(buy) instanceof cn.melvirio.mredenvelope.ui.fifth.activity.UpdatePayPwdActivity1);
		// Switching the same dialog to Alipay ends the buy screen with a failure toast; the
		// balance stays 10 and no partner record exists for the user.
		pay.findViewById(R.id.btn_pay_ali).performClick();
		pay.findViewById(R.id.tv_confirm).performClick();
		assertTrue(waitFor(buy::isFinishing));
		assertEquals("支付失败", toast());
		assertEquals(10.0, server.store.user("13800001602").getDoubleValue("Money"), 0.001);
		assertTrue(Store.where(server.store.partners, "UserId", server.store.user("13800001602").getString("Id")).isEmpty());
	}

	@Test
	public void m17_partnerIncome() {
		buyPartnerSeat("13800001701", "440106");
		// Another user buys the county's second slot for 2 days through the API and the order is
		// marked paid, which the partner's hall then shows as 40.00 of income.
		JSONObject slot = Store.where(server.store.slots, "CountyId", "440106").get(1);
		markPaid(post(API.BuyAdvertising, "token", token("13800001702"), "id", slot.getString("Id"), "days", "2", "payType", "1", "payPwd", ""));
		Activity hall = hall("13800001701");
		assertShows(hall, "40.00元\n");
		click(hall, R.id.ll_user);
		Activity income = openNext(hall);
		// Tapping the user block opens the income list, which repeats the total and names the
		// county.
		assertTrue(income instanceof PartnerIncomeListActivity);
		String s = screen(income);
		assertTrue(s, s.contains("合伙人总收益：40.00元") && s.contains("广东省广州市天河区") && s.contains("40.00元"));
	}

	@Test
	public void m18_manageAdSlots() throws Exception {
		buyPartnerSeat("13800001801", "110105");
		Activity hall = hall("13800001801");
		click(hall, R.id.tv_my_district);
		Activity mine = openNext(hall);
		// The page heading is province, city and county joined together.
		assertShows(mine, "北京市北京市朝阳区");
		tap(mine, "发布广告");
		Intent toAdd = shadowOf(mine).peekNextStartedActivityForResult().intent;
		Activity add = openNext(mine);
		click(add, R.id.tv_add_district_ad);
		// The form checks the title first and the cover second before it submits.
		assertEquals("请输入标题", toast());
		type(add, R.id.et_ad_title, "朝阳开业大促");
		click(add, R.id.tv_add_district_ad);
		assertEquals("请上传封面", toast());
		type(add, R.id.et_ad_content, "全场八折");
		type(add, R.id.et_ad_url, "http://127.0.0.1/promo");
		click(add, R.id.iv_picker_add);
		// Choosing the album and answering with a picture file leads to a crop screen, whose
		// result is handed back to the form before submitting.
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_upload_album).performClick();
		answerForResult(add, new Intent().setData(Uri.fromFile(picture())));
		Intent crop = shadowOf(add).peekNextStartedActivityForResult().intent;
		back(add, crop, openNext(add));
		click(add, R.id.tv_add_district_ad);
		assertTrue(waitFor(add::isFinishing));
		assertEquals("广告发布成功", toast());
		JSONObject ad = Store.find(server.store.articles, "Title", "朝阳开业大促");
		assertEquals("全场八折", ad.getString("Contents"));
		// The uploaded cover is kept in the store's images under the URL saved on the article.
		assertTrue(server.store.images.containsKey(ad.getString("CoverImgUrl")));
		back(mine, toAdd, add);
		assertShows(mine, "朝阳开业大促");
		// Deleting after confirmation removes the article from the store, and the page offers
		// publishing again.
		click(mine, R.id.tv_ad_del);
		confirm();
		settleFrames();
		assertEquals("广告已清空", toast());
		assertEquals(null, Store.find(server.store.articles, "Title", "朝阳开业大促"));
		assertShows(mine, "发布广告");
		assertListsKeptOnRecreate(mine);
	}

	@Test
	public void m18_reserveSlot() {
		signUp("13800001811");
		server.store.user("13800001811").putAll(new JSONObject().fluentPut("Money", 100.0).fluentPut("PayPassWord", "246810"));
		JSONObject slot = Store.where(server.store.slots, "CountyId", "310115").get(1);
		// The same user first books this slot for one day through the API, and that order is
		// marked paid.
		markPaid(post(API.BuyAdvertising, "token", token("13800001811"), "id", slot.getString("Id"), "days", "1", "payType", "1", "payPwd", ""));
		Activity hall = hall("13800001811");
		click(hall, R.id.tv_my_district);
		Activity mine = openNext(hall);
		assertShows(mine, "上海市上海市浦东新区");
		click(mine, R.id.tv_ad_buy);
		Intent toBuy = shadowOf(mine).peekNextStartedActivityForResult().intent;
		Activity buy = openNext(mine);
		assertShows(buy, "预约广告位");
		// The plus button raises the number of days once before paying.
		click(buy, R.id.iv_jia);
		click(buy, R.id.tv_buy_ad);
		pay(R.id.btn_pay_balance2, "246810");
		assertTrue(waitFor(buy::isFinishing));
		assertEquals("支付成功", toast());
		back(mine, toBuy, buy);
		// After the purchase, the buy button on the district page is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.tv_ad_buy).getVisibility());
		click(hall, R.id.tv_my_district);
		assertShows(openNext(hall), "(已预约2天)");
		// The in-app payment took 100 - 60 = 40 from the balance, and the slot's booking now
		// records 2 days.
		assertEquals(60.0, server.store.user("13800001811").getDoubleValue("Money"), 0.001);
		assertEquals(2, Store.find(server.store.bookings, "SlotId", slot.getString("Id")).getIntValue("Days"));
	}

	@Test
	public void m19_partnerRanking() {
		buyPartnerSeat("13800001901", "110108");
		Activity hall = hall("13800001901");
		click(hall, R.id.tv_rank_list);
		Activity rank = openNext(hall);
		// The ranking opens only because this user holds a seat, and it lists the user with the
		// county's full name.
		assertTrue(rank instanceof UserRankListActivity);
		String s = screen(rank);
		assertTrue(s, s.contains("用户1901") && s.contains("北京市北京市海淀区"));
	}

	@Test
	public void m21_reviewApplications() {
		buyPartnerSeat("13800002101", "440305");
		// Two users apply in the partner's county, one with seller type 0 and one with type 1;
		// each post must answer Code 200.
		for (String[] a : new String[][] { { "13800002102", "0", "南山小馆" }, { "13800002103", "1", "南山批发" } })
			assertEquals(200, post(API.ApplySeller, "token", token(a[0]), "sellerName", a[2], "userName", "王五", "phone", a[0], "oneLevelTypeId", "1",
					"secondLevelTypeId", "2", "latitude", "22.5405", "longitude", "113.9345", "address", "南山区深南大道1号", "summary", "简介",
					"imgUrl", "/upload/banner.png", "businessLicense", "/upload/banner.png", "idCardPositive", "/upload/banner.png",
					"idCardOpposite", "/upload/banner.png", "sellerType", a[1]).getIntValue("Code"));
		Activity main = meTab("13800002101");
		tap(main, "商家审核");
		Activity audit = openNext(main);
		// The type 0 application appears under seller review.
		assertShows(audit, "南山小馆");
		click(audit, R.id.tv_audit);
		Activity details = openNext(audit);
		assertShows(details, "南山小馆");
		click(details, R.id.tv_agree);
		confirm();
		assertTrue(waitFor(details::isFinishing));
		assertEquals("已通过该申请", toast());
		settleFrames();
		// Back on the list, the screen text reads the tab label, the shop and its reviewed state,
		// in that order.
		assertShows(audit, "已拒绝\n南山小馆\n已审核");
		assertListsKeptOnRecreate(audit);
		// Agreeing sets the applicant's ApplyStatus to 2 in the store.
		assertEquals("2", server.store.user("13800002102").getString("ApplyStatus"));

		tap(main, "经销商审核");
		audit = openNext(main);
		// The type 1 application is reviewed under dealer review instead.
		assertShows(audit, "经销商审核");
		click(audit, R.id.tv_audit);
		details = openNext(audit);
		click(details, R.id.tv_refuse);
		settleFrames();
		Dialog reasons = ShadowDialog.getLatestDialog();
		// Confirming before any reason is picked is refused.
		reasons.findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals("请选择拒绝原因", toast());
		findText(reasons.getWindow().getDecorView(), "证件照片不清晰").performClick();
		reasons.findViewById(R.id.tv_dialog_confirm).performClick();
		assertTrue(waitFor(details::isFinishing));
		assertEquals("已拒绝该申请", toast());
		// Refusing sets ApplyStatus1 to 6 and stores the chosen reason in RefuseReason1.
		assertEquals("6", server.store.user("13800002103").getString("ApplyStatus1"));
		assertEquals("证件照片不清晰", server.store.user("13800002103").getString("RefuseReason1"));
		tap(main, "经销商审核");
		audit = openNext(main);
		((android.support.v4.view.ViewPager) audit.findViewById(R.id.viewPager)).setCurrentItem(3);
		// The pager was moved to index 3, the fourth page, where the refused entry offers to show
		// its reason.
		settleFrames();
		tap(audit, "查看原因");
		assertEquals("证件照片不清晰", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_content)).getText().toString());
	}
}
