package cn.melvirio.mredenvelope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.alibaba.fastjson.JSONObject;

import cn.melvirio.aframework.utils.SpUtils;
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

	/** A user with this phone and password "123456", registered with an SMS code and bound to WeChat. */
	public static JSONObject signUp(String phone) {
		post(API.SendSms, "Phone", phone, "Method", "1");
		post(API.Register, "Phone", phone, "Password", "123456", "smsCode", server.lastSmsCode(phone), "inviteCode", "");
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
			Field queue = ZmVolley.class.getDeclaredField("mRequestQueue");
			queue.setAccessible(true);
			Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
			current.setAccessible(true);
			Set<?> requests = (Set<?>) current.get(queue.get(null));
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
}
