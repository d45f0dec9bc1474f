/*
 * Drives the settings screen and the other entries of the "我的" tab through Robolectric, then
 * checks the toasts shown and the rows left in server.store. Most tests begin with settings(),
 * which opens the tab for a given phone and follows the gear to the next activity; click, type,
 * next, settle, waitFor, toast and screen come from AppTest. Flows that start a child screen for a
 * result are closed by hand: the test peeks the started Intent before next() takes the child, and
 * later feeds the child's result back with receiveResult or returnResult. Each test signs in with
 * its own phone number.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.GenericRequest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.LoginActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.SettingActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.UpdatePhoneActivity;

import stubserver.Store;

/**
 * Every test here runs in a configuration 360dp wide and 1600dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SettingsJobsTest extends AppTest {

	/** The settings screen, reached through the gear of the "我的" tab. */
	static Activity settings(String phone) {
		Activity main = meTab(phone);
		click(main, R.id.iv_setting);
		return next(main);
	}

	/**
	 * The old password 123456 is the stored value for a fresh user, as
	 * m28_passwordAndFeedbackChecks also asserts, so the change to 654321 is accepted and the
	 * store's UserPassword follows it.
	 */
	@Test
	public void m28a_changeLoginPassword() {
		Activity a = settings("13800002801");
		click(a, R.id.tv_update_pwd);
		Activity pwd = next(a);
		type(pwd, R.id.et_pwd_old, "123456");
		type(pwd, R.id.et_pwd_new, "654321");
		type(pwd, R.id.et_pwd_confirm, "654321");
		click(pwd, R.id.tv_confirm);
		// Polls until the screen closes itself once the request completes; the success toast is
		// read only after that.
		assertTrue(waitFor(pwd::isFinishing));
		assertEquals("登录密码修改成功", toast());
		assertEquals("654321", server.store.user("13800002801").getString("UserPassword"));
	}

	/**
	 * Two steps: step1 proves the current number with an SMS code, step2 binds the new one with a
	 * second code. Both codes are read back from the server with lastSmsCode, so the test never
	 * has to know them in advance.
	 */
	@Test
	public void m28b_changeBoundPhone() {
		Activity a = settings("13800002802");
		click(a, R.id.tv_update_phone);
		Activity step1 = next(a);
		assertTrue(screen(step1).contains("13800002802"));
		click(step1, R.id.tv_register_code);
		settle();
		type(step1, R.id.et_register_code, server.lastSmsCode("13800002802"));
		click(step1, R.id.tv_update_phone);
		settle();
		// The Intent has to be peeked before next() takes step2, because receiveResult later needs
		// the exact Intent that step1 used to start step2.
		Intent toStep2 = shadowOf(step1).peekNextStartedActivityForResult().intent;
		Activity step2 = next(step1);
		type(step2, R.id.et_register_phone, "13800002812");
		click(step2, R.id.tv_register_code);
		settle();
		type(step2, R.id.et_register_code, server.lastSmsCode("13800002812"));
		click(step2, R.id.tv_update_phone);
		assertTrue(waitFor(step2::isFinishing));
		assertEquals("手机号修改成功", toast());
		// Hands step2's result to step1 by hand; step1 then finishes and passes the new number on
		// as its own "phone" extra, as the next two asserts check.
		shadowOf(step1).receiveResult(toStep2, Activity.RESULT_OK, shadowOf(step2).getResultIntent());
		assertTrue(step1.isFinishing());
		assertEquals("13800002812", shadowOf(step1).getResultIntent().getStringExtra("phone"));
		// The account moves to the new number: a lookup by the old number finds nothing, and a
		// lookup by the new one finds the user.
		assertEquals(null, server.store.user("13800002802"));
		assertTrue(server.store.user("13800002812") != null);
	}

	/**
	 * Feedback and business cooperation open the same screen. The title text shows which mode it
	 * is in, and the store records Type "2" for feedback here and "1" for cooperation in the next
	 * test.
	 */
	@Test
	public void m28c_sendFeedback() {
		Activity a = settings("13800002803");
		click(a, R.id.tv_feed_back);
		Activity fb = next(a);
		assertTrue(screen(fb).contains("意见反馈"));
		type(fb, R.id.et_content, "地图加载慢");
		type(fb, R.id.et_phone, "13800002803");
		click(fb, R.id.tv_commit);
		assertTrue(waitFor(fb::isFinishing));
		assertEquals("提交成功，感谢您的反馈", toast());
		// The newest feedback is the last row in the list, so size() - 1 selects the one just
		// sent.
		assertEquals("2", server.store.feedbacks.get(server.store.feedbacks.size() - 1).getString("Type"));
	}

	@Test
	public void m28d_businessCooperation() {
		Activity a = settings("13800002804");
		click(a, R.id.tv_business_cooperation);
		Activity fb = next(a);
		assertTrue(screen(fb).contains("商务合作"));
		type(fb, R.id.et_content, "想投放本地广告");
		type(fb, R.id.et_phone, "wx_shop");
		click(fb, R.id.tv_commit);
		assertTrue(waitFor(fb::isFinishing));
		// The contact field accepts free text, so a handle such as wx_shop is stored unchanged as
		// ContactWay.
		assertEquals("1", server.store.feedbacks.get(server.store.feedbacks.size() - 1).getString("Type"));
		assertEquals("wx_shop", server.store.feedbacks.get(server.store.feedbacks.size() - 1).getString("ContactWay"));
	}

	@Test
	public void m28e_about() {
		Activity a = settings("13800002805");
		click(a, R.id.tv_about_us);
		Activity web = next(a);
		// Runs pending work so the page is loaded before loadedHtml reads it.
		settle();
		assertTrue(loadedHtml(web).contains("在身边发红包"));
	}

	/**
	 * Seeds 2048 zero bytes in the app cache dir. 2048 / 1024 = 2, which the settings screen shows
	 * with two decimals as "2.00KB". The first clear deletes the file; a second clear, with
	 * nothing left to remove, gives a different toast.
	 */
	@Test
	public void m28f_clearCache() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[2048]);
		}
		Activity a = settings("13800002806");
		assertTrue(screen(a).contains("2.00KB"));
		click(a, R.id.ll_clear_cache);
		assertEquals("清除成功啦！", toast());
		assertFalse(f.exists());
		click(a, R.id.ll_clear_cache);
		assertEquals("已清除全部缓存!", toast());
	}

	/**
	 * The store's appVersion.AndroidVersion drives the update check. With "1" the app reports that
	 * it is up to date. With "2" the tv_new badge appears, and confirming starts an activity whose
	 * data is API.IP + "/download/app.apk".
	 */
	@Test
	public void m28g_checkForUpdates() {
		Activity a = settings("13800002807");
		settle();
		click(a, R.id.ll_upgrade_app);
		assertEquals("当前是最新版", toast());
		server.store.data.getJSONObject("appVersion").put("AndroidVersion", "2");
		try {
			// Settings is reopened so that the version is fetched again with the raised value.
			a = settings("13800002807");
			settle();
			assertEquals(View.VISIBLE, a.findViewById(R.id.tv_new).getVisibility());
			click(a, R.id.ll_upgrade_app);
			confirm();
			assertEquals(API.IP + "/download/app.apk", shadowOf(a).getNextStartedActivity().getDataString());
		} finally {
			server.store.data.getJSONObject("appVersion").put("AndroidVersion", "1");
		}
	}

	/**
	 * The checkbox is backed by the is_play_voice preference, which defaults to true. Unchecking
	 * it writes false, and a newly built SettingActivity reads that value back and starts
	 * unchecked.
	 */
	@Test
	public void m28h_grabSound() {
		Activity a = settings("13800002808");
		CheckBox cb = a.findViewById(R.id.cb_update_voice);
		assertTrue(cb.isChecked());
		cb.performClick();
		assertEquals(false, SpUtils.getData(a, "is_play_voice", true));
		a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((CheckBox) a.findViewById(R.id.cb_update_voice)).isChecked());
	}

	/**
	 * Logging out clears the login at once. The toast and the finish are checked only after the
	 * main looper is advanced two seconds. The settings result code is then fed back to main,
	 * which finishes and starts LoginActivity.
	 */
	@Test
	public void m28i_logOut() {
		Activity main = meTab("13800002809");
		click(main, R.id.iv_setting);
		// Peeked before next() so that receiveResult can later answer this same request.
		Intent toSettings = shadowOf(main).peekNextStartedActivityForResult().intent;
		Activity a = next(main);
		click(a, R.id.tv_exit_app);
		confirm();
		assertFalse(API.isLogin());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("退出成功", toast());
		assertTrue(a.isFinishing());
		shadowOf(main).receiveResult(toSettings, shadowOf(a).getResultCode(), null);
		assertTrue(main.isFinishing());
		assertTrue(next(main) instanceof LoginActivity);
	}

	/**
	 * Client checks run in the order old, new, confirm: each empty field toasts its own hint text.
	 * A new and confirm pair that differ is caught next. Only then does the server check the old
	 * password. Its refusal leaves the screen open and the stored password at 123456.
	 */
	@Test
	public void m28_passwordAndFeedbackChecks() {
		Activity a = settings("13800002810");
		click(a, R.id.tv_update_pwd);
		Activity pwd = next(a);
		click(pwd, R.id.tv_confirm);
		assertEquals(((TextView) pwd.findViewById(R.id.et_pwd_old)).getHint().toString(), toast());
		type(pwd, R.id.et_pwd_old, "123456");
		click(pwd, R.id.tv_confirm);
		assertEquals(((TextView) pwd.findViewById(R.id.et_pwd_new)).getHint().toString(), toast());
		type(pwd, R.id.et_pwd_new, "111111");
		click(pwd, R.id.tv_confirm);
		assertEquals(((TextView) pwd.findViewById(R.id.et_pwd_confirm)).getHint().toString(), toast());
		type(pwd, R.id.et_pwd_confirm, "222222");
		click(pwd, R.id.tv_confirm);
		assertEquals("两次输入的密码不一致", toast());
		// Old password 000000 with matching new and confirm values 111111 passes every client
		// check, so the request reaches the server, which refuses it.
		type(pwd, R.id.et_pwd_old, "000000");
		type(pwd, R.id.et_pwd_confirm, "111111");
		click(pwd, R.id.tv_confirm);
		settle();
		assertEquals("原密码错误", toast());
		assertFalse(pwd.isFinishing());
		assertEquals("123456", server.store.user("13800002810").getString("UserPassword"));

		// The feedback screen checks content before contact way and stays open on either refusal.
		click(a, R.id.tv_feed_back);
		Activity fb = next(a);
		click(fb, R.id.tv_commit);
		assertEquals("请输入内容", toast());
		type(fb, R.id.et_content, "建议");
		click(fb, R.id.tv_commit);
		assertEquals("请输入联系方式", toast());
		assertFalse(fb.isFinishing());
	}

	/**
	 * Step1 refuses to go on before a code has been requested, then with an empty code, then with
	 * a wrong one; in each case no next screen is started.
	 */
	@Test
	public void m28b_phoneChecks() {
		Activity a = settings("13800002811");
		click(a, R.id.tv_update_phone);
		Activity step1 = next(a);
		click(step1, R.id.tv_update_phone);
		assertEquals("请先获取验证码", toast());
		click(step1, R.id.tv_register_code);
		settle();
		click(step1, R.id.tv_update_phone);
		assertEquals("请输入验证码", toast());
		// Picks a code certain to differ from the one sent: 000000, unless that happens to be the
		// real code, in which case 111111.
		type(step1, R.id.et_register_code, "000000".equals(server.lastSmsCode("13800002811")) ? "111111" : "000000");
		click(step1, R.id.tv_update_phone);
		settle();
		assertEquals("验证码错误", toast());
		assertEquals(null, shadowOf(step1).getNextStartedActivity());

		// Step2 is built directly with the "type" extra set to 1, which gives the new-number form
		// that the checks below use.
		Activity step2 = Robolectric.buildActivity(UpdatePhoneActivity.class, new Intent().putExtra("type", 1)).setup().get();
		click(step2, R.id.tv_register_code);
		assertEquals("请输入手机号", toast());
		// Seven digits is not a full phone number, so the code request is refused before any
		// request is sent.
		type(step2, R.id.et_register_phone, "1380000");
		click(step2, R.id.tv_register_code);
		assertEquals("请输入正确的手机号", toast());
		type(step2, R.id.et_register_phone, "13800002830");
		// token() is called for 13800002830 first so that this number already has an account, and
		// the code request for it is refused as already bound.
		token("13800002830");
		click(step2, R.id.tv_register_code);
		settle();
		assertEquals("该手机号已被绑定", toast());
		type(step2, R.id.et_register_phone, "13800002821");
		click(step2, R.id.tv_register_code);
		settle();
		// The code was sent to 13800002821. Switching the number to 13800002822 before submitting
		// is refused, so a code counts only for the number it was sent to.
		type(step2, R.id.et_register_phone, "13800002822");
		click(step2, R.id.tv_update_phone);
		assertEquals("更换手机号需重新获取验证码", toast());
	}

	/**
	 * Sets the pay password over three screens: verify (masked phone plus SMS code), enter, and
	 * confirm. Each entry screen moves on by itself once af_et_password is filled, without a
	 * button tap.
	 */
	@Test
	public void m27_setPayPassword() {
		Activity a = settings("13800002701");
		click(a, R.id.tv_update_pay_pwd);
		Activity verify = next(a);
		// The masked form keeps the first three and last four digits: 13800002701 becomes
		// 138****2701.
		assertTrue(screen(verify).contains("138****2701"));
		click(verify, R.id.tv_update_pay_pwd_next);
		assertEquals("请输入验证码", toast());
		click(verify, R.id.tv_update_pay_pwd_code);
		settle();
		type(verify, R.id.af_et_password, server.lastSmsCode("13800002701"));
		click(verify, R.id.tv_update_pay_pwd_next);
		settle();
		Intent toPwd = shadowOf(verify).peekNextStartedActivityForResult().intent;
		Activity enter = next(verify);
		type(enter, R.id.af_et_password, "135790");
		Intent toConfirm = shadowOf(enter).peekNextStartedActivityForResult().intent;
		Activity again = next(enter);
		type(again, R.id.af_et_password, "135799");
		// A mismatch toasts and clears the confirm field so the password can be typed again.
		assertEquals("两次输入的密码不一致", toast());
		assertEquals("", ((TextView) again.findViewById(R.id.af_et_password)).getText().toString());
		type(again, R.id.af_et_password, "135790");
		assertTrue(waitFor(again::isFinishing));
		assertEquals("135790", server.store.user("13800002701").getString("PayPassWord"));
		// The store keeps the plain value, while the local user_pay_pwd preference holds the
		// GetMD5Code32 value of the same password.
		assertEquals(cn.melvirio.aframework.utils.Md5Utils.GetMD5Code32("135790"), SpUtils.getData(a, "user_pay_pwd", ""));
		// Results travel back innermost first, from again to enter and then from enter to verify;
		// after that both screens are finishing.
		shadowOf(enter).receiveResult(toConfirm, Activity.RESULT_OK, shadowOf(again).getResultIntent());
		shadowOf(verify).receiveResult(toPwd, Activity.RESULT_OK, shadowOf(enter).getResultIntent());
		assertTrue(enter.isFinishing() && verify.isFinishing());
	}

	// ---------- 邀请、任务、记录、地址、黑名单 ----------

	@Test
	public void m20_inviteFriendsWithGift() throws Exception {
		// The invite screen shows the user's InvitationCode and a QR for the register link that
		// carries it. Saving the QR needs storage permission: a denial toasts, and after a grant
		// the image is written to a file.
		Activity main = meTab("13800002001");
		tap(main, "邀请有礼");
		Activity invite = openNext(main);
		String code = server.store.user("13800002001").getString("InvitationCode");
		assertShows(invite, "邀请码：" + code);
		// the QR the screen loaded (Glide's request holds the address; the pixels aren't drawn here) decodes to the shared link
		ImageView qr = invite.findViewById(R.id.iv_qrcode);
		assertTrue(waitFor(() -> qr.getDrawable() != null));
		// GenericRequest keeps its model private, hence setAccessible; qr.getTag() must be that
		// request, otherwise get throws.
		Field model = GenericRequest.class.getDeclaredField("model");
		model.setAccessible(true);
		BufferedImage img = ImageIO.read(new URL((String) model.get(qr.getTag())));
		// getRGB fills a row-major pixel array of width × height, which is the layout
		// RGBLuminanceSource takes.
		int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		assertEquals(API.IP + "/Register.html?code=" + code,
				new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText());
		click(invite, R.id.tv_save_pic);
		org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = shadowOf(invite).getLastRequestedPermission();
		// Answers the last permission request with a failure for each of the two permissions it
		// asked for.
		invite.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] { -1, -1 });
		assertEquals("请开启存储权限", toast());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		click(invite, R.id.tv_save_pic);
		String saved = toast();
		assertTrue(saved, saved.startsWith("图片已保存至") && saved.endsWith(".jpeg文件夹"));
		// The toast reads 图片已保存至 (6 characters), then the path, then 文件夹 (3 characters).
		// substring(6, length - 3) therefore leaves the saved file's path, and that file must not
		// be empty.
		assertTrue(new File(saved.substring(6, saved.length() - 3)).length() > 0);
		click(invite, R.id.tv_share_wx);
		click(invite, R.id.tv_share_wzone);
		// Tapping the two share buttons must not close the screen.
		assertFalse(invite.isFinishing());
	}

	@Test
	public void m22_taskCenter() {
		// The share task opens a dialog; tapping its WeChat entry dismisses it.
		Activity main = meTab("13800002201");
		tap(main, "任务中心");
		Activity task = openNext(main);
		assertShows(task, "每日签到：得1次抽奖机会\n发布红包：得1个开奖口令");
		click(task, R.id.tv_share_task);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.tv_share_wx).performClick();
		assertFalse(share.isShowing());
	}

	/**
	 * Data is built through the API. A partner seat for area 440305 is bought, and its holder
	 * 13800002300 approves the shop. The shop lists 牛肉面 at 18. The buyer makes two paid orders
	 * with counts 1 and 2, and only the first is validated.
	 */
	@Test
	public void m23_purchaseRecords() {
		buyPartnerSeat("13800002300", "440305");
		String shop = token("13800002301");
		assertEquals(200, post(API.ApplySeller, "token", shop, "sellerName", "南山面馆", "userName", "王五", "phone", "13800002301", "oneLevelTypeId", "1",
				"secondLevelTypeId", "2", "latitude", "22.5405", "longitude", "113.9345", "address", "南山区深南大道1号", "summary", "简介",
				"imgUrl", "/upload/banner.png", "businessLicense", "/upload/banner.png", "sellerType", "0").getIntValue("Code"));
		post(API.SellerApplyPass, "token", token("13800002300"), "id", server.store.shops.get(server.store.shops.size() - 1).getString("Id"));
		assertEquals(200, post(API.ReleaseGoods, "token", shop, "goodsName", "牛肉面", "nowPrice", "18", "oldPrice", "25", "imgUrl", "/upload/banner.png",
				"cashIds", "", "goodType", "0", "isDeliverGoods", "false").getIntValue("Code"));
		String goods = server.store.goods.get(server.store.goods.size() - 1).getString("Id");
		for (int i = 0; i < 2; i++)
			markPaid(post(API.BuyGoods, "token", token("13800002302"), "id", goods, "payType", "1", "payPwd", "", "cashId", "0", "receivedId", "0",
					"deliveryType", "1", "remark", "", "count", "" + (i + 1)));
		// The test takes purchases.get(0) as the count-1 order and get(1) as the count-2 order.
		String used = server.store.purchases.get(0).getString("IdentifyingCode"), open = server.store.purchases.get(1).getString("IdentifyingCode");
		post(API.GoodsValidate, "token", shop, "validateCode", used, "sellerType", "0");
		Activity main = meTab("13800002302");
		tap(main, "购买记录");
		Activity records = openNext(main);
		String s = screen(records);
		// The unvalidated count-2 order shows its code; the validated count-1 order shows its
		// ValidateTime, and its used code must not appear anywhere.
		assertTrue(s, s.contains("未验证\n已验证\n南山面馆") && s.contains("牛肉面\n¥ 18.0\nx2\n验证码：" + open));
		assertTrue(s, s.contains("x1\n验证时间：" + server.store.purchases.get(0).getString("ValidateTime")) && !s.contains(used));
		assertListsKeptOnRecreate(records);
	}

	/**
	 * A paid red envelope gives its sender a redeem code in the store. tv_today_code must show the
	 * LotteryResult when GetRedeemCodeList reports IsLottery for the first entry, and 未开奖
	 * otherwise.
	 */
	@Test
	public void m24_redeemCodesAndDraw() {
		markPaid(post(API.ReleaseRedEnvelopes, "token", token("13800002401"), "money", "5", "count", "5", "radiusType", "1", "latitude", "22.540503",
				"longitude", "113.934528", "title", "开业大吉", "newTitle", "开业", "paytype", "1"));
		String code = Store.where(server.store.redeemCodes, "UserId", server.store.user("13800002401").getString("Id")).get(0).getString("RedeemCode");
		Activity main = meTab("13800002401");
		tap(main, "兑换码");
		Activity codes = openNext(main);
		assertShows(codes, code);
		JSONObject draw = post(API.GetRedeemCodeList, "token", token("13800002401")).getJSONArray("Data").getJSONObject(0);
		assertEquals(draw.getBooleanValue("IsLottery") ? draw.getString("LotteryResult") : "未开奖",
				((TextView) codes.findViewById(R.id.tv_today_code)).getText().toString());
		click(codes, R.id.af_tv_menu);
		Activity rule = openNext(codes);
		assertTrue(loadedHtml(rule).contains("口令规则"));
	}

	/**
	 * The add form checks name, phone, area, then detail. The area comes back from the map screen.
	 * The first address is saved as the default.
	 */
	@Test
	public void m25_manageAddresses() {
		Activity set = settings("13800002501");
		click(set, R.id.tv_update_address);
		Activity list = openNext(set);
		click(list, R.id.tv_address_add);
		Intent toAdd = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity add = openNext(list);
		click(add, R.id.tv_address_save);
		assertEquals("请输入收货人", toast());
		type(add, R.id.et_address_name, "张三");
		click(add, R.id.tv_address_save);
		assertEquals("请输入联系电话", toast());
		type(add, R.id.et_address_phone, "13800002501");
		click(add, R.id.tv_address_save);
		assertEquals("请选择所在地区", toast());
		click(add, R.id.tv_address_area);
		Intent toMap = shadowOf(add).peekNextStartedActivityForResult().intent;
		Activity map = openNext(add);
		click(map, R.id.tv_choose_address);
		returnResult(add, toMap, map);
		String area = ((TextView) add.findViewById(R.id.tv_address_area)).getText().toString();
		assertTrue(area, area.startsWith("广东省深圳市南山区"));
		// Emptied so that the detail check is reached after the map pick.
		type(add, R.id.et_address_info, "");
		click(add, R.id.tv_address_save);
		assertEquals("请输入详细地址", toast());
		type(add, R.id.et_address_info, "科技园1号");
		click(add, R.id.tv_address_save);
		assertTrue(waitFor(add::isFinishing));
		assertEquals("收货地址已添加", toast());
		returnResult(list, toAdd, add);
		settleFrames();
		// The row shows the phone masked as the first three and last four digits, 138****2501.
		assertShows(list, "张三\n138****2501\n广东省深圳市南山区科技园1号");
		JSONObject first = server.store.addresses.get(0);
		assertTrue(first.getBooleanValue("IsDefault"));

		post(API.AddAddressInfo, "token", token("13800002501"), "Name", "李四", "Phone", "13900002501", "Province", "广东省", "City", "深圳市",
				"District", "福田区", "Address", "华强北2号", "Latitude", "22.54", "Longitude", "114.05", "IsDefault", "false");
		// settingsAgain taps the address entry of the same settings screen again, so openNext
		// returns a fresh list that includes the address added through the API.
		list = openNext(settingsAgain(set));
		assertShows(list, "李四");
		android.support.v7.widget.RecyclerView rv = firstOfType(root(list), android.support.v7.widget.RecyclerView.class);
		// Making the row at position 1 the default moves IsDefault from the first address to the
		// second one.
		rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_address_default).performClick();
		settleFrames();
		assertTrue(server.store.addresses.get(1).getBooleanValue("IsDefault"));
		assertFalse(first.getBooleanValue("IsDefault"));
		// After the switch, the row at position 1 is the 张三 address, as the name check on first
		// shows once the edit is saved.
		rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_address_edit).performClick();
		toAdd = shadowOf(list).peekNextStartedActivityForResult().intent;
		add = openNext(list);
		assertShows(add, "编辑地址");
		type(add, R.id.et_address_name, "张三丰");
		click(add, R.id.tv_address_save);
		assertTrue(waitFor(add::isFinishing));
		assertEquals("张三丰", first.getString("Name"));
		returnResult(list, toAdd, add);
		settleFrames();
		assertShows(list, "张三丰");
		rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_address_delete).performClick();
		confirm();
		settleFrames();
		// Deleting that row after the confirm leaves one address, 李四, in the store.
		assertEquals(1, server.store.addresses.size());
		assertFalse(screen(list).contains("张三丰"));

		// With isReturn true the list acts as a picker: tapping a row finishes the screen with
		// that AddressList as the "address" extra.
		Activity pick = Robolectric.buildActivity(cn.melvirio.mredenvelope.ui.fifth.activity.AddressListActivity.class,
				new Intent().putExtra("isReturn", true)).setup().get();
		settleFrames();
		tap(pick, "李四");
		assertTrue(pick.isFinishing());
		assertEquals("华强北2号", ((cn.melvirio.mredenvelope.bean.AddressList) shadowOf(pick).getResultIntent().getSerializableExtra("address")).Address);
	}

	/**
	 * Returns set unchanged after tapping its address entry, so the caller's openNext picks up the
	 * list that was just started.
	 */
	private static Activity settingsAgain(Activity set) {
		click(set, R.id.tv_update_address);
		return set;
	}

	@Test
	public void m26_manageBlacklist() {
		// token() for 13800002602 first, so that user exists and has an Id to put on the
		// blacklist.
		token("13800002602");
		post(API.AddBlackList, "token", token("13800002601"), "userId", server.store.user("13800002602").getString("Id"));
		Activity set = settings("13800002601");
		click(set, R.id.tv_black_list);
		Activity black = openNext(set);
		assertShows(black, "用户2602");
		// Removing the user needs a confirm; afterwards the row is gone from the screen and the
		// store's blacks list is empty.
		click(black, R.id.tv_remove_black);
		confirm();
		settleFrames();
		assertEquals("已移出黑名单", toast());
		assertFalse(screen(black).contains("用户2602"));
		assertTrue(server.store.blacks.isEmpty());
	}
}
