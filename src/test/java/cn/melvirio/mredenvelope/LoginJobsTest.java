/*
 * Drives the sign-in flows end to end against the test server: the launcher opens the login
 * screen, and the user logs in by password or WeChat, registers, resets a password, or binds the
 * half of the account that is missing. Each path ends by checking what the server stored and what
 * the app saved locally. The private helpers chain together: start gives a settled login screen,
 * fill requests and types a fresh SMS code, back returns a finished child's result to its parent,
 * and assertLoggedIn checks the automatic login that follows. The WeChat identity for a test comes
 * from the sharesdk.userId system property, which is cleared after each test.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.BindWxActivity;
import cn.melvirio.mredenvelope.ui.LoginActivity;
import cn.melvirio.mredenvelope.ui.RegisterActivity;

/** Start, log in, register, reset password, bind WeChat and phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTest {

	/**
	 * Setting sharesdk.userId picks the OpenID that a WeChat login yields, as a6 shows by finding
	 * it stored on the user; clearing it here keeps one test's WeChat identity from reaching the
	 * next.
	 */
	@After
	public void defaultWeChatUser() {
		System.clearProperty("sharesdk.userId");
	}

	/** The launcher with nobody logged in: the login screen it opens. */
	private static Activity start() {
		// Nobody is logged in at this point, so the launcher is expected to hand straight over to
		// the login screen; settle lets start-up work such as the version prompt finish before the
		// caller looks at dialogs.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity login = next(main);
		assertTrue(login instanceof LoginActivity);
		settle();
		return login;
	}

	/** Hands the finished child's result back to the screen that started it. */
	private static void back(Activity parent, Activity child) {
		// The child must already have finished, otherwise there is no result to hand back;
		// returnResult is given the child's starting intent and the child itself.
		assertTrue(child.isFinishing());
		returnResult(parent, child.getIntent(), child);
	}

	/** Asks for the SMS code, then fills the form with it. */
	private static void fill(Activity reg, String phone, String pwd1, String pwd2) {
		// The phone must be typed before the code button is tapped, because that button refuses an
		// empty or malformed number (see registerFormChecksInOrder); waiting for the sent toast
		// makes sure the server has issued the code before lastSmsCode reads it.
		type(reg, R.id.et_register_phone, phone);
		click(reg, R.id.tv_register_code);
		awaitToast("验证码已发送，请注意查收");
		type(reg, R.id.et_register_code, server.lastSmsCode(phone));
		type(reg, R.id.et_register_pwd1, pwd1);
		type(reg, R.id.et_register_pwd2, pwd2);
	}

	/** The login screen's automatic login succeeded: MainActivity with its five tabs. */
	private static void assertLoggedIn(Activity login, String phone) {
		// The toast is awaited first because the login screen finishes right after it; the saved
		// token must equal the SessionToken the server holds for this phone.
		awaitToast("登录成功");
		assertTrue(login.isFinishing());
		assertTrue((Boolean) SpUtils.getData(login, "is_login", false));
		assertEquals(server.store.user(phone).getString("SessionToken"), SpUtils.getData(login, "user_token", ""));
		Activity main = next(login);
		assertTrue(main instanceof MainActivity);
		settle();
		assertFalse(main.isFinishing());
		String s = screen(main);
		// The whole screen text is the failure message, so a missing tab label shows what was
		// drawn instead.
		for (String tab : new String[] { "首页", "商家", "发布", "发现", "我的" }) assertTrue(s, s.contains(tab));
	}

	@Test
	public void a1_upgradePromptAtStart() {
		// v is the live version record the server answers with, and was is a clone of it, so the
		// finally block can write the old values back after the test raised the version and made
		// the update forced.
		JSONObject v = server.store.data.getJSONObject("appVersion"), was = (JSONObject) v.clone();
		v.put("AndroidVersion", "2");
		v.put("AndroidContents", "修复了已知问题");
		v.put("AndroidIsUpdate", true);
		try {
			Activity login = start();
			String d = dialogText();
			assertTrue(d, d.contains("版本升级") && d.contains("修复了已知问题"));
			ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_confirm).performClick();
			// Confirming the forced update opens the download address in a browser, and the login
			// screen is expected to close as well.
			Intent browser = shadowOf(login).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(API.IP + "/download/app.apk", browser.getDataString());
			assertTrue(waitFor(login::isFinishing));// 强制更新
		} finally {
			v.putAll(was);
		}
	}

	@Test
	public void a2_logInWithPhoneAndPassword() {
		signUp("13800000002");
		Activity login = start();
		assertEquals("", dialogText());// 已是最新版本
		// signUp accounts already carry an OpenID, as a3 and serverRefusesTakenAccounts rely on,
		// so no bind-WeChat prompt interrupts this password login.
		type(login, R.id.et_login_phone, "13800000002");
		type(login, R.id.et_login_pwd, "123456");
		click(login, R.id.tv_login_ok);
		assertLoggedIn(login, "13800000002");
	}

	@Test
	public void a3_logInWithWeChat() {
		signUp("13800000003");
		// The WeChat identity is the OpenID that signUp gave this account, so tapping the WeChat
		// icon logs straight into it.
		System.setProperty("sharesdk.userId", "wx-13800000003");
		Activity login = start();
		click(login, R.id.iv_login_wx);
		assertLoggedIn(login, "13800000003");
		// A WeChat login also sets the is_login_wx flag, which a password login is not checked
		// for.
		assertTrue((Boolean) SpUtils.getData(login, "is_login_wx", false));
	}

	@Test
	public void a4_registerThenAutomaticLogin() {
		Activity login = start();
		click(login, R.id.tv_login_register);
		Activity reg = next(login);
		assertTrue(screen(reg).contains("注册"));
		// The agreement opens as its own screen with an HTML page; the registration form stays
		// open underneath and is filled afterwards.
		click(reg, R.id.tv_register_agreement);
		Activity agreement = next(reg);
		settle();
		assertTrue(screen(agreement).contains("注册协议"));
		assertTrue(loadedHtml(agreement).contains("用户注册协议"));
		fill(reg, "13800000004", "abc123", "abc123");
		// A second signed-up user supplies the invitation code, and the server is expected to
		// record that user's Id as the new account's ParentId.
		type(reg, R.id.et_register_invite, signUp("13800000040").getString("InvitationCode"));
		click(reg, R.id.tv_register_ok);
		assertTrue(waitFor(reg::isFinishing));
		JSONObject u = server.store.user("13800000004");
		assertEquals("abc123", u.getString("UserPassword"));
		assertEquals(server.store.user("13800000040").getString("Id"), u.getString("ParentId"));
		// Handing the result back fills the login phone field and starts the automatic login for
		// the new account.
		back(login, reg);
		assertEquals("13800000004", ((EditText) login.findViewById(R.id.et_login_phone)).getText().toString());
		// 手机号注册的账号没有绑定微信：自动登录后先去绑定
		awaitToast("请先绑定微信");
		assertTrue(next(login) instanceof BindWxActivity);
	}

	@Test
	public void a5_resetForgottenPassword() {
		signUp("13800000005");
		Activity login = start();
		// The forgot-password link opens a form with the same field ids as registration, titled
		// for resetting a password.
		click(login, R.id.tv_login_find_pwd);
		Activity reg = next(login);
		assertTrue(screen(reg).contains("重置密码"));
		fill(reg, "13800000005", "newpwd", "newpwd");
		click(reg, R.id.tv_register_ok);
		assertTrue(waitFor(reg::isFinishing));
		// The new password replaces the stored one; the automatic login then succeeds straight
		// away because the signUp account already has WeChat bound.
		assertEquals("newpwd", server.store.user("13800000005").getString("UserPassword"));
		back(login, reg);
		assertLoggedIn(login, "13800000005");
	}

	@Test
	public void a6_bindWeChatWhenAccountHasNone() {
		// registerByPhone with an empty invite code gives an account whose OpenID is empty
		// (serverRefusesTakenAccounts checks this), which is why the password login below asks to
		// bind WeChat.
		registerByPhone("13800000006", "");
		System.setProperty("sharesdk.userId", "wx-a6");
		Activity login = start();
		type(login, R.id.et_login_phone, "13800000006");
		type(login, R.id.et_login_pwd, "123456");
		click(login, R.id.tv_login_ok);
		awaitToast("请先绑定微信");
		Activity bind = next(login);
		assertTrue(screen(bind).contains("绑定微信"));
		click(bind, R.id.tv_bind_wx);
		assertTrue(waitFor(bind::isFinishing));
		// Binding stores the OpenID from sharesdk.userId on the account, and after the automatic
		// login the app also keeps it under user_wx_openid.
		assertEquals("wx-a6", server.store.user("13800000006").getString("OpenID"));
		back(login, bind);
		assertLoggedIn(login, "13800000006");
		assertEquals("wx-a6", SpUtils.getData(login, "user_wx_openid", ""));
	}

	@Test
	public void a7_bindPhoneAfterFirstWeChatLogin() {
		// No account has this OpenID yet, so the WeChat login asks for a phone number, and the
		// form that opens binds one.
		System.setProperty("sharesdk.userId", "wx-a7");
		Activity login = start();
		click(login, R.id.iv_login_wx);
		awaitToast("请先绑定手机号");
		Activity reg = next(login);
		assertTrue(screen(reg).contains("绑定手机号"));
		fill(reg, "13800000007", "123456", "123456");
		click(reg, R.id.tv_register_ok);
		assertTrue(waitFor(reg::isFinishing));
		// Submitting the form creates the phone account with the WeChat OpenID already attached.
		JSONObject u = server.store.user("13800000007");
		assertEquals("wx-a7", u.getString("OpenID"));
		back(login, reg);
		assertLoggedIn(login, "13800000007");
	}

	@Test
	public void launcherWithUserOpensMain_unknownTokenBringsLoginBack() {
		// logIn leaves a stored session for this phone, so the launcher stays on the main screen
		// and shows no dialog.
		logIn("13800000010");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertFalse(main.isFinishing());
		assertTrue(screen(main).contains("我的"));
		assertEquals("", dialogText());
		// 在别处登录：旧 token 失效
		post(API.PasswordLogin, "Phone", "13800000010", "Password", "123456");
		// Relaunching with the stale token must bring up an expiry dialog that cannot be
		// cancelled, and is_login is already cleared before the dialog is confirmed.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> dialogText().contains("登录已失效，请重新登录")));
		Dialog d = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(d).isCancelable());
		assertFalse((Boolean) SpUtils.getData(main, "is_login", false));
		// The confirm button finishes the main screen and opens the login screen.
		d.findViewById(R.id.af_tv_hint_confirm).performClick();
		assertTrue(main.isFinishing());
		assertTrue(next(main) instanceof LoginActivity);
	}

	@Test
	public void loginChecksAndRefusals() {
		signUp("13800000011");
		// The version is raised only while start runs, so the prompt appears, and is set back to
		// "1" in finally; AndroidIsUpdate is left untouched, so this prompt can be cancelled.
		JSONObject v = server.store.data.getJSONObject("appVersion");
		v.put("AndroidVersion", "2");
		Activity login;
		try {
			login = start();
		} finally {
			v.put("AndroidVersion", "1");
		}
		// 非强制更新：取消后留在登录页
		assertTrue(dialogText().contains("版本升级"));
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_cancel).performClick();
		settle();
		assertFalse(login.isFinishing());
		// Each row holds a phone, a password and the expected toast, ordered from empty fields
		// through a seven-digit number to the server's refusals of an unknown phone and a wrong
		// password; the same login screen takes all five in turn.
		String[][] cases = { { "", "", "请输入手机号" }, { "1380000", "123456", "请输入正确的手机号" },
				{ "13800000011", "", "请输入登录密码" }, { "13899999999", "123456", "该手机号未注册" },
				{ "13800000011", "654321", "密码错误" } };
		for (String[] c : cases) {
			type(login, R.id.et_login_phone, c[0]);
			type(login, R.id.et_login_pwd, c[1]);
			click(login, R.id.tv_login_ok);
			awaitToast(c[2]);
		}
		// None of the attempts may log in or close the screen.
		assertFalse(login.isFinishing());
		assertFalse((Boolean) SpUtils.getData(login, "is_login", false));
	}

	/**
	 * type 1 opens the form for registration and type 2 opens it for password reset, as
	 * serverRefusesTakenAccounts uses them.
	 */
	private static Activity register(int type) {
		return Robolectric.buildActivity(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RegisterActivity.class).putExtra("type", type)).setup().get();
	}

	private static void submitExpecting(Activity reg, String msg) {
		// Each refusal shows its toast and leaves the form open, so the next check runs on the
		// same screen.
		click(reg, R.id.tv_register_ok);
		awaitToast(msg);
		assertFalse(reg.isFinishing());
	}

	@Test
	public void registerFormChecksInOrder() {
		// The steps walk the form's checks in the order the screen applies them, each time fixing
		// only the field the last toast named: code not yet requested; empty or malformed phone at
		// the code button; then, after a real request, an empty, malformed or changed phone; then
		// code, first password, second password and mismatch; and last the server's code and
		// invite checks.
		Activity reg = register(1);
		submitExpecting(reg, "请先获取验证码");
		click(reg, R.id.tv_register_code);
		assertEquals("请输入手机号", toast());
		// A number starting with 2 is refused as malformed before any SMS is sent.
		type(reg, R.id.et_register_phone, "23800000012");
		click(reg, R.id.tv_register_code);
		assertEquals("请输入正确的手机号", toast());
		fill(reg, "13800000012", "", "");
		type(reg, R.id.et_register_phone, "");
		submitExpecting(reg, "请输入手机号");
		type(reg, R.id.et_register_phone, "1380000001");
		submitExpecting(reg, "请输入正确的手机号");
		type(reg, R.id.et_register_phone, "13800000013");
		// A different valid number counts as a change since the code was sent, so a new code is
		// demanded.
		submitExpecting(reg, "更换手机号需重新获取验证码");
		type(reg, R.id.et_register_phone, "13800000012");
		// The real code is read now, while the requested phone is back in place, for use at the
		// final step.
		String code = server.lastSmsCode("13800000012");
		type(reg, R.id.et_register_code, "");
		submitExpecting(reg, "请输入验证码");
		// Picks a code certain to differ from the real one: if the server sent 000000 the test
		// types 111111, otherwise 000000. The wrong code passes the local checks and is refused
		// only once both password fields are valid.
		type(reg, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
		submitExpecting(reg, "请输入密码");
		type(reg, R.id.et_register_pwd1, "abc123");
		submitExpecting(reg, "请再次输入密码");
		type(reg, R.id.et_register_pwd2, "abc124");
		submitExpecting(reg, "两次输入的密码不一致");
		type(reg, R.id.et_register_pwd2, "abc123");
		submitExpecting(reg, "验证码错误");
		// An unknown invite code is the last refusal, raised after the correct code is back, and
		// no account may exist afterwards.
		type(reg, R.id.et_register_invite, "NOSUCH");
		type(reg, R.id.et_register_code, code);
		submitExpecting(reg, "邀请码不存在");
		assertNull(server.store.user("13800000012"));
	}

	@Test
	public void serverRefusesTakenAccounts() {
		// owner is a signUp account, so it has both a phone number and an OpenID for the later
		// cases to collide with.
		JSONObject owner = signUp("13800000014");
		// 已注册的手机号不能再注册
		Activity reg = register(1);
		fill(reg, "13800000014", "123456", "123456");
		submitExpecting(reg, "该手机号已注册");
		// 未注册的手机号不能找回密码
		reg = register(2);
		type(reg, R.id.et_register_phone, "13800000015");
		click(reg, R.id.tv_register_code);
		awaitToast("该手机号未注册");
		// 已绑定微信的手机号不能再绑给另一个微信
		System.setProperty("sharesdk.userId", "wx-other");
		Activity login = start();
		click(login, R.id.iv_login_wx);
		awaitToast("请先绑定手机号");
		reg = next(login);
		fill(reg, "13800000014", "123456", "123456");
		submitExpecting(reg, "该手机号已绑定其他微信");
		// 已绑定其他账号的微信不能再绑定
		registerByPhone("13800000016", "");
		// This WeChat identity is the owner's OpenID, so binding it to the phone-only account must
		// fail.
		System.setProperty("sharesdk.userId", owner.getString("OpenID"));
		login = start();
		type(login, R.id.et_login_phone, "13800000016");
		type(login, R.id.et_login_pwd, "123456");
		click(login, R.id.tv_login_ok);
		awaitToast("请先绑定微信");
		Activity bind = next(login);
		click(bind, R.id.tv_bind_wx);
		awaitToast("该微信已绑定其他账号");
		// The refused bind leaves the screen open and the account's OpenID still empty.
		assertFalse(bind.isFinishing());
		assertEquals("", server.store.user("13800000016").getString("OpenID"));
	}
}
