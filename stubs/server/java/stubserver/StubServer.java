// Stands in for the app's backend (the SessionService/IndexService/MyService/SellerManage/PartnerService/CommonService .asmx web services).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 后台替身：127.0.0.1 上的 HTTP 服务，状态全部保存在内存中 */
public class StubServer {

	public final Store store;
	final Map<String, Handler> routes = new HashMap<>();
	private HttpServer http;

	private StubServer(Store store) {
		this.store = store;
		IndexApi index = new IndexApi(store);
		for (Base api : new Base[] { new SessionApi(store), index, new SocialApi(store, index), new MyApi(store, index),
				new SellerApi(store, index), new PartnerApi(store) })
			api.routes(routes);
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(new Store(System.getProperty("server.data", "stubs/server/data.json")));
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.http.createContext("/", s::serve);
			s.http.start();
			return s;
		} catch (Exception e) {
			throw new RuntimeException("服务启动失败：" + e.getMessage(), e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	/** 最近一次发给该手机号的短信验证码 */
	public String lastSmsCode(String phone) {
		return store.sms.get(phone);
	}

	/** 第三方支付（支付宝/微信）到账：完成该订单。支付替身从不付款，只有测试代码调用它 */
	public synchronized boolean paid(String billNumber) {
		Runnable r = store.pending.remove(billNumber);
		if (r != null) r.run();
		return r != null;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("server.port", "18080"));
		start(port);
		System.out.println("服务已启动：http://127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] img = store.images.get(path);
			if (img != null) {
				send(ex, 200, img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
				return;
			}
			String key = path.startsWith("/") ? path.substring(1) : path;
			Handler h = routes.get(key);
			if (h == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("没有这个接口：" + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
			Req r = new Req(p, store);
			r.host = ex.getRequestHeaders().getFirst("Host");
			send(ex, 200, "application/json; charset=utf-8", answer(h, r).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", new byte[0]);
			} catch (Exception ignored) {
			}
		}
	}

	/** 统一的返回格式 {"Code","Message","Data":[...]} */
	synchronized String answer(Handler h, Req r) {
		JSONObject res = new JSONObject(true);
		Object data;
		try {
			data = h.run(r);
			res.put("Code", 200);
			res.put("Message", r.msg);
		} catch (Fail f) {
			data = null;
			res.put("Code", f.code);
			res.put("Message", f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
			res.put("Code", 500);
			res.put("Message", "服务器出错了，请稍后再试");
		}
		res.put("Data", data == null ? Collections.emptyList() : data instanceof List ? data : Collections.singletonList(data));
		return JSON.toJSONString(res);
	}

	private static void parse(String s, Map<String, String> p) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
