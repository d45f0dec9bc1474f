package cn.melvirio.mredenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.alibaba.fastjson.JSONObject;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.net.API;

import stubserver.StubServer;
import zm.http.volley.ZmVolley;

/** What every job test shares: the server stand-in, waiting on the main looper, the screen's texts. */
public abstract class AppTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start(Integer.getInteger("server.port", 18080));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Posts a form to the server stand-in as the app would; returns the parsed envelope. */
	public static JSONObject post(String url, String... keyValues) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < keyValues.length; i += 2)
				body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.toString().getBytes("UTF-8"));
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			}
			return JSON.parseObject(buf.toString("UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers this phone with password "123456" and an SMS code, as the register screen does; no WeChat bound. */
	public static void registerByPhone(String phone, String inviteCode) {
		post(API.SendSms, "Phone", phone, "Method", "1");
		post(API.Register, "Phone", phone, "Password", "123456", "smsCode", server.lastSmsCode(phone), "inviteCode", inviteCode);
	}

	/** A user with this phone and password "123456", registered with an SMS code and bound to WeChat. */
	public static JSONObject signUp(String phone) {
		registerByPhone(phone, "");
		String token = post(API.PasswordLogin, "Phone", phone, "Password", "123456").getJSONArray("Data").getJSONObject(0).getString("SessionToken");
		post(API.BindingWechat, "token", token, "openid", "wx-" + phone, "nickName", "微信" + phone);
		return server.store.user(phone);
	}

	/** Signs up and logs in as the login screen does (the app's own UserInfo.saveUserInfo); returns the user's token. */
	public static String logIn(String phone) {
		if (server.store.user(phone) == null) signUp(phone);
		UserInfo user = post(API.PasswordLogin, "Phone", phone, "Password", "123456").getJSONArray("Data").getObject(0, UserInfo.class);
		user.saveUserInfo(RuntimeEnvironment.getApplication());
		SpUtils.putData(RuntimeEnvironment.getApplication(), "is_login", true);
		return user.SessionToken;
	}

	/** Runs the main looper until the condition holds (the network answers arrive there), 10 s at most. */
	public static boolean waitFor(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10_000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
			if (System.currentTimeMillis() > deadline) return false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets the pending requests come back: runs the looper at least 0.6 s and until the app's requests are all delivered. */
	public static void settle() {
		long until = System.currentTimeMillis() + 600;
		int[] quiet = { 0 };
		waitFor(() -> (quiet[0] = inFlight() == 0 ? quiet[0] + 1 : 0) >= 5 && System.currentTimeMillis() > until);
	}

	/** The requests of the app's Volley queue not yet delivered (a request leaves the set once its answer ran). */
	private static int inFlight() {
		try {
			Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
			current.setAccessible(true);
			Set<?> requests = (Set<?>) current.get(queue());
			synchronized (requests) {
				return requests.size();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that this one started last, as the system would. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) throw new AssertionError("no activity started from " + from);
		return launch(intent);
	}

	/** Starts the activity this intent names, as the system would. */
	public static Activity launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for this toast; fails if it does not come. */
	public static void awaitToast(String text) {
		waitFor(() -> text.equals(toast()));
		assertEquals(text, toast());
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts (and hints of empty fields) of the visible views, one a line. */
	public static String screen(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) sb.append(s).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}

	// ---------- users and orders on the server ----------

	/** The user's current session token (signs the user up first if needed). */
	public static String token(String phone) {
		if (server.store.user(phone) == null) signUp(phone);
		return server.store.user(phone).getString("SessionToken");
	}

	/** The token of a new password login of this user (signs up first if needed); the older token stops working. */
	public static String freshToken(String phone) {
		if (server.store.user(phone) == null) signUp(phone);
		return post(API.PasswordLogin, "Phone", phone, "Password", "123456").getJSONArray("Data").getJSONObject(0).getString("SessionToken");
	}

	/** The user's id on the server (signs the user up first if needed). */
	public static String userId(String phone) {
		if (server.store.user(phone) == null) signUp(phone);
		return server.store.user(phone).getString("Id");
	}

	/** Pays the bill of an order call's answer (Alipay/WeChat pay) on the server, as the pay callback would. */
	public static void markPaid(JSONObject order) {
		assertTrue(order.toString(), server.paid(order.getJSONArray("Data").getJSONObject(0).getString("BillNumber")));
	}

	/** The user buys the partner seat of a district (county id), paying by Alipay. */
	public static void buyPartnerSeat(String phone, String countyId) {
		markPaid(post(API.BuyPartner, "token", token(phone), "id", countyId, "payType", "1", "payPwd", ""));
	}

	/** Sets the user's pay password to "123456" through the server and puts this money in the wallet. */
	public static void setUpWallet(String phone, double money) {
		post(API.UpdatePayPwd, "token", token(phone), "newPwd", "123456");
		server.store.user(phone).put("Money", money);
	}

	/** The user, standing at the device's position, grabs the envelope; the server must accept. */
	public static void grab(String phone, String envelopeId) {
		post(API.GetIndexDataInfo, "token", token(phone), "latitude", "22.540503", "longitude", "113.934528");
		assertEquals(200, post(API.RobRedEnvelopes, "token", token(phone), "id", envelopeId).getIntValue("Code"));
	}

	/** A picture file on the device (the server's first image). */
	public static File picture() throws IOException {
		File f = File.createTempFile("pic", ".png");
		Files.write(f.toPath(), server.store.images.values().iterator().next());
		return f;
	}

	// ---------- screens ----------

	/** Logs in, starts the launcher and lets its first answers arrive. */
	public static MainActivity startMain(String phone) {
		logIn(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** Starts this activity with one extra (an Integer or a String), as another screen would, and lets it settle. */
	public static <T extends Activity> T launchWith(Class<T> c, String key, Object value) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		if (value instanceof Integer) i.putExtra(key, (Integer) value);
		else i.putExtra(key, (String) value);
		T a = Robolectric.buildActivity(c, i).setup().get();
		settle();
		return a;
	}

	/** Logs in, starts the launcher and opens its "我的" tab. */
	public static Activity meTab(String phone) {
		logIn(phone);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, "我的");
		settleFrames();
		return main;
	}

	/** The app's Volley queue. */
	private static RequestQueue queue() {
		try {
			Field queue = ZmVolley.class.getDeclaredField("mRequestQueue");
			queue.setAccessible(true);
			return (RequestQueue) queue.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs 50 ms of the clock, settle(), then 50 ms more: posted work, short animations and network answers. */
	public static void settleFrames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Starts the activity this one (or one of its fragments) started last and lets it settle. */
	public static Activity openNext(Activity from) {
		Activity a = next(from);
		settleFrames();
		return a;
	}

	/** Hands the result of the finished screen `done`, started with `started`, back to `from`. */
	public static void returnResult(Activity from, Intent started, Activity done) {
		shadowOf(from).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Answers the screen `from` last started for a result with RESULT_OK and this data, and lets it settle. */
	public static void answerForResult(Activity from, Intent data) {
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
		settleFrames();
	}

	/** Builds this screen again from its intent, lets the system recreate it as after a rotation, and checks that each list on it asks for the same data as before. */
	public static void assertListsKeptOnRecreate(Activity a) {
		assertListsKeptOnRecreate(Robolectric.buildActivity(a.getClass(), a.getIntent()).setup());
	}

	/** The same for this screen; no answer arrives while it is recreated, so the restored fragments are what it shows. */
	public static void assertListsKeptOnRecreate(ActivityController<? extends Activity> c) {
		settleFrames();
		List<Map<String, String>> before = lists(((FragmentActivity) c.get()).getSupportFragmentManager(), new ArrayList<>());
		assertFalse(before.isEmpty());
		RequestQueue q = queue();
		q.stop();
		c.recreate();
		List<Map<String, String>> after = lists(((FragmentActivity) c.get()).getSupportFragmentManager(), new ArrayList<>());
		q.start();
		settleFrames();
		assertEquals(before, after);
	}

	/** The request parameters, page aside, of every list fragment under this manager. */
	private static List<Map<String, String>> lists(FragmentManager fm, List<Map<String, String>> out) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof BaseRecyclerFragment) {
				Map<String, String> p = ((BaseRecyclerFragment<?>) f).setParams();
				p.remove("pageIndex");
				out.add(p);
			}
			if (f != null && f.isAdded()) lists(f.getChildFragmentManager(), out);
		}
		return out;
	}

	/** The root view of the activity's window. */
	public static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The visible texts of the activity, one a line. */
	public static String screen(Activity a) {
		return screen(root(a));
	}

	/** Fails unless the activity shows this text. */
	public static void assertShows(Activity a, String text) {
		String s = screen(a);
		assertTrue(s, s.contains(text));
	}

	/** The HTML the activity's WebView was last given to show. */
	public static String loadedHtml(Activity a) {
		return shadowOf(firstOfType(root(a), WebView.class)).getLastLoadDataWithBaseURL().data;
	}

	// ---------- dialogs ----------

	/** The dialog shown last (it may be dismissed since). */
	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The visible texts of the latest dialog while it shows, else "". */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? screen(d.getWindow().getDecorView()) : "";
	}

	/** Confirms the latest hint dialog and lets the screen settle. */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_hint_confirm).performClick();
		settleFrames();
	}

	/** In the latest wheel dialog: turns the wheel to this item and confirms. */
	public static void chooseInWheel(int item) {
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.af_wheel_string)).setCurrentItem(item);
		d.findViewById(R.id.af_tv_wheel_confirm).performClick();
	}

	/** In the open pay-type dialog: picks this way, confirms and, unless pwd is null, types the pay password. */
	public static void pay(int buttonId, String pwd) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(buttonId).performClick();
		d.findViewById(R.id.tv_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		if (pwd != null) {
			((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.af_et_password)).setText(pwd);
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
	}

	// ---------- finding and tapping views ----------

	/** The first visible text view under root (an input field excepted) showing exactly this text, or null. */
	public static View findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && !(root instanceof EditText) && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View f = findText(((ViewGroup) root).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** The first visible text view under root whose text contains this part, or null. */
	public static TextView findTextContaining(View root, String part) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = findTextContaining(((ViewGroup) root).getChildAt(i), part);
				if (t != null) return t;
			}
		return null;
	}

	/** The first visible view with this id under root (tabs share some ids), or null. */
	public static View findVisible(View root, int id) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root.getId() == id) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View f = findVisible(((ViewGroup) root).getChildAt(i), id);
				if (f != null) return f;
			}
		return null;
	}

	/** The first visible view with this id on the activity's screen, or null. */
	public static View findVisible(Activity a, int id) {
		return findVisible(root(a), id);
	}

	/** The first view of this type under root, depth first, or null. */
	public static <T extends View> T firstOfType(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T f = firstOfType(((ViewGroup) root).getChildAt(i), type);
				if (f != null) return f;
			}
		return null;
	}

	/** The list row (child of a RecyclerView or AdapterView) holding this view, or the view itself outside lists. */
	public static View rowOf(View v) {
		for (View r = v; r.getParent() instanceof View; r = (View) r.getParent())
			if (r.getParent() instanceof RecyclerView || r.getParent() instanceof AdapterView) return r;
		return v;
	}

	/** Taps what shows this text as a finger would: its nearest clickable view (or check box), or its row in an AdapterView. */
	public static void tap(View root, String text) {
		View v = findText(root, text);
		if (v == null) throw new AssertionError("no " + text);
		while (!v.hasOnClickListeners() && !(v instanceof CompoundButton) && v.getParent() instanceof View) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps what shows this text on the activity's screen (see tap(View, String)). */
	public static void tap(Activity a, String text) {
		tap(root(a), text);
	}
}
