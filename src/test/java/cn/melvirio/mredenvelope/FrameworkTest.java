/*
 * Robolectric tests of the request framework. A ZmStringRequest goes through ZmVolley with a
 * VolleyDatasListener, which parses the reply into UserInfo beans, plus an error listener. A
 * recording IBaseView notes each loading callback in seen. The tests compare the recorded
 * callbacks and the latest toast across listener modes 3, 2 and 0 and a failed connection.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.net.API;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/** The framework's request rules that every job rests on: the envelope, the listeners' modes, network errors. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends AppTest {

	/**
	 * The order of view callbacks and parsed data, cleared between the steps of a test.
	 */
	private final List<String> seen = new ArrayList<>();

	private final IBaseView view = new IBaseView() {
		public void showLoading(String msg) {
			seen.add("loading");
		}

		public void dismissLoading() {
			seen.add("dismiss");
		}

		public String getRequestTag() {
			return "FrameworkTest";
		}
	};

	/**
	 * mode is passed straight to VolleyDatasListener; the data callback records the first bean's
	 * Phone.
	 */
	private void request(String url, Map<String, String> params, int mode) {
		ZmVolley.request(new ZmStringRequest(url, params, new VolleyDatasListener<UserInfo>(view, "test", mode, UserInfo.class) {
			@Override
			public void onDatasResponse(List<UserInfo> datas) {
				seen.add("data:" + datas.get(0).Phone);
			}
		}, new VolleyErrorListener(view, "test", "网络错误，请稍后再试！")), view.getRequestTag());
	}

	@Test
	public void envelopeParsedIntoBeansAndModesToastTheMessage() {
		signUp("13800000002");
		Map<String, String> params = new HashMap<>();
		params.put("Phone", "13800000002");
		params.put("Password", "123456");
		request(API.PasswordLogin, params, 3);
		assertTrue(waitFor(() -> seen.contains("data:13800000002")));
		// dismiss comes before the data, and no loading entry is recorded ahead of it.
		assertEquals("dismiss", seen.get(0));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

		// a refusal (401, unknown token) reaches no data callback; mode 2 still toasts the server's sentence
		seen.clear();
		ShadowToast.reset();
		params.clear();
		params.put("token", "no-such-token");
		request(API.GetUserInfo, params, 2);
		assertTrue(waitFor(() -> seen.contains("dismiss")));
		settle();
		// Only dismiss is recorded, because the refused token produces no data callback.
		assertEquals(1, seen.size());
		assertTrue(ShadowToast.getTextOfLatestToast() != null);

		// the silent mode shows nothing
		seen.clear();
		ShadowToast.reset();
		request(API.GetUserInfo, params, 0);
		settle();
		// Mode 0 records neither dismiss nor data and leaves no toast.
		assertTrue(seen.isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkErrorDismissesAndToastsTheGivenText() {
		// Port 1 on the loopback address is expected to refuse the connection, so the error
		// listener runs.
		request("http://127.0.0.1:1/SessionService.asmx/PasswordLogin", new HashMap<String, String>(), 3);
		assertTrue(waitFor(() -> seen.contains("dismiss")));
		assertEquals("网络错误，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}
}
