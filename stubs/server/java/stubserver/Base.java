// Stands in for the backend's shared service code: parameters, users, images, regions, payments and the ledger.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

interface Handler {
	Object run(Req r) throws Exception;
}

/** 失败的请求：Code 与提示语 */
class Fail extends RuntimeException {
	final int code;

	Fail(int code, String msg) {
		super(msg);
		this.code = code;
	}
}

/** 一次请求：参数、当前用户和返回的提示语 */
class Req {
	final Map<String, String> p;
	final Store st;
	String msg = "操作成功";
	/** 请求的 Host：本服务的地址 */
	String host = "";
	private JSONObject user;

	Req(Map<String, String> p, Store st) {
		this.p = p;
		this.st = st;
	}

	String s(String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	double d(String k) {
		try {
			return Double.parseDouble(s(k).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	int i(String k) {
		return (int) d(k);
	}

	boolean has(String k) {
		return !s(k).isEmpty();
	}

	/** 当前用户：按 token 找；没有 token 参数时按 userid；都找不到答 401 */
	JSONObject me() {
		if (user == null) {
			user = p.containsKey("token") ? st.byToken(s("token")) : Store.find(st.users, "Id", s("userid"));
			if (user == null) throw new Fail(401, "登录已失效，请重新登录");
		}
		return user;
	}

	/** 按 pageIndex/pageSize 分页，没有分页参数时返回全部 */
	<T> List<T> page(List<T> list) {
		int size = i("pageSize");
		if (size <= 0) return list;
		int from = (Math.max(1, i("pageIndex")) - 1) * size;
		return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}
}

abstract class Base {
	static final String NOTIFY_ALIPAY = "/Pay/AlipayNotify", NOTIFY_WXPAY = "/Pay/WxpayNotify";
	static final Random RND = new Random();
	final Store st;

	Base(Store st) {
		this.st = st;
	}

	abstract void routes(Map<String, Handler> m);

	// ---------- 通用 ----------

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	/** 复制一行，只留下给定字段 */
	static JSONObject pick(JSONObject src, String... keys) {
		JSONObject j = new JSONObject(true);
		for (String k : keys) j.put(k, src.get(k));
		return j;
	}

	static void check(boolean ok, String msg) {
		if (!ok) throw new Fail(400, msg);
	}

	static <T> T must(T o, String msg) {
		check(o != null, msg);
		return o;
	}

	static boolean eq(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	static String fmt(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	static String now() {
		return fmt(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}

	static String later(String from, int days) {
		try {
			Date d = from == null || from.compareTo(now()) < 0 ? new Date() : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(from);
			return fmt(new Date(d.getTime() + days * 86400000L));
		} catch (Exception e) {
			throw new Fail(400, "时间格式不正确");
		}
	}

	/** 到 end 还剩几天（向上取整） */
	static int daysLeft(String end) {
		try {
			long ms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).getTime() - System.currentTimeMillis();
			return ms <= 0 ? 0 : (int) ((ms + 86399999L) / 86400000L);
		} catch (Exception e) {
			return 0;
		}
	}

	static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String code(int digits) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < digits; i++) b.append(RND.nextInt(10));
		return b.toString();
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 两点距离（米） */
	static double dist(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b)));
	}

	static List<JSONObject> filter(List<JSONObject> t, Predicate<JSONObject> f) {
		return t.stream().filter(f).collect(Collectors.toList());
	}

	/** 新的在前 */
	static List<JSONObject> newest(List<JSONObject> t) {
		List<JSONObject> l = new ArrayList<>(t);
		l.sort(Comparator.comparing((JSONObject j) -> j.getString("AddTime")).reversed());
		return l;
	}

	static double sum(List<JSONObject> t, String key) {
		return round2(t.stream().mapToDouble(j -> j.getDoubleValue(key)).sum());
	}

	/** data.json 里的一张表 */
	List<JSONObject> rows(String key) {
		return st.data(key).toJavaList(JSONObject.class);
	}

	static void add(JSONObject row, String key, double v) {
		row.put(key, round2(row.getDoubleValue(key) + v));
	}

	// ---------- 用户 ----------

	JSONObject user(String id) {
		return Store.find(st.users, "Id", id);
	}

	static String name(JSONObject u) {
		return u == null ? "" : !u.getString("Name").isEmpty() ? u.getString("Name") : u.getString("NickName");
	}

	static String head(JSONObject u) {
		return u == null ? "" : u.getString("HeadImg");
	}

	boolean follows(String who, String whom) {
		return st.follows.stream().anyMatch(f -> eq(f.get("UserId"), who) && eq(f.get("FollowUserId"), whom));
	}

	boolean friends(String a, String b) {
		return st.friendApplies.stream().anyMatch(f -> f.getIntValue("ApplyStatus") == 2
				&& (eq(f.get("UserId"), a) && eq(f.get("ReceivedId"), b) || eq(f.get("UserId"), b) && eq(f.get("ReceivedId"), a)));
	}

	List<String> friendIds(String me) {
		List<String> l = new ArrayList<>();
		for (JSONObject f : st.friendApplies)
			if (f.getIntValue("ApplyStatus") == 2)
				if (eq(f.get("UserId"), me)) l.add(f.getString("ReceivedId"));
				else if (eq(f.get("ReceivedId"), me)) l.add(f.getString("UserId"));
		return l;
	}

	/** 登录：签发新 token，旧 token 失效 */
	JSONObject login(JSONObject u) {
		u.put("SessionToken", UUID.randomUUID().toString().replace("-", ""));
		u.put("LastOperationTime", now());
		return userInfo(u);
	}

	/** UserInfo：不返回密码原文，支付密码只给摘要 */
	JSONObject userInfo(JSONObject u) {
		JSONObject j = new JSONObject(true);
		j.putAll(u);
		j.remove("UserPassword");
		j.remove("TotalFansMoney");
		j.put("PayPassWord", u.getString("PayPassWord").isEmpty() ? "" : md5(u.getString("PayPassWord")));
		String id = u.getString("Id");
		j.put("IsSignIn", st.signIns.stream().anyMatch(s -> eq(s.get("UserId"), id) && eq(s.get("Date"), today())));
		j.put("IsSeller", "2".equals(u.getString("ApplyStatus")) || "5".equals(u.getString("ApplyStatus1")));
		j.put("IsHaveCheck", !auditable(u, 0).isEmpty());
		j.put("IsHaveCheck1", !auditable(u, 1).isEmpty());
		return j;
	}

	JSONObject newUser(String phone) {
		String id = st.id();
		JSONObject u = o("Id", id, "Phone", phone, "UserPassword", "", "PayPassWord", "", "OpenID", "", "NickName", "",
				"Name", "", "HeadImg", "", "Sex", 0, "Autograph", "", "BirthdayDate", "1970-01-01 00:00:00", "HobbyIds", "",
				"HobbyNames", "", "InvitationCode", "M" + id, "ParentId", "0", "GrandfatherId", "0", "Authority", 1,
				"AddTime", now(), "Money", 0.0, "FansMoney", 0.0, "TotalFansMoney", 0.0, "SellerMoney", 0.0, "SellerMoney1", 0.0,
				"ApplyStatus", "0", "ApplyStatus1", "0", "RefuseReason", "", "RefuseReason1", "", "IsPartner", false,
				"Latitude", 0.0, "Longitude", 0.0, "LastOperationTime", now(), "LuckDrawCount", 0,
				"RedSnatchRange", st.data.getIntValue("redSnatchRange"), "SessionToken", "", "CircularLetterId", id);
		st.users.add(u);
		return u;
	}

	/** 邀请关系：上级与上上级 */
	void invite(JSONObject u, String inviteCode) {
		if (inviteCode.isEmpty()) return;
		JSONObject parent = must(Store.find(st.users, "InvitationCode", inviteCode), "邀请码不存在");
		check(!eq(parent.get("Id"), u.get("Id")), "不能填写自己的邀请码");
		u.put("ParentId", parent.getString("Id"));
		u.put("GrandfatherId", parent.getString("ParentId"));
	}

	void checkSms(String phone, String code) {
		check(!code.isEmpty() && code.equals(st.sms.get(phone)), "验证码错误");
		st.sms.remove(phone);
	}

	/** 等我审核的商家（0）/经销商（1）申请：所在区县的合伙人审核 */
	List<JSONObject> auditable(JSONObject u, int sellerType) {
		List<String> counties = filter(st.partners, p -> eq(p.get("UserId"), u.get("Id")) && daysLeft(p.getString("ExpireTime")) > 0)
				.stream().map(p -> p.getString("CountyId")).collect(Collectors.toList());
		return filter(st.shops, s -> s.getIntValue("SellerType") == sellerType && s.getIntValue("ApplyStatus") == 1
				&& counties.contains(s.getString("CountyId")));
	}

	// ---------- 地区 ----------

	/** 坐标所在区县（离区县中心最近的一个） */
	JSONObject region(double lat, double lng) {
		return st.districts.stream().min(Comparator.comparingDouble(d -> dist(lat, lng, d.getDoubleValue("Lat"), d.getDoubleValue("Lng"))))
				.map(d -> pick(d, "ProvinceId", "ProvinceName", "CityId", "CityName", "CountyId", "CountyName")).orElse(new JSONObject());
	}

	JSONObject county(String id) {
		return Store.find(st.districts, "CountyId", id);
	}

	/** 区县当前的合伙人 */
	JSONObject partnerOf(String countyId) {
		for (JSONObject p : st.partners)
			if (eq(p.get("CountyId"), countyId) && daysLeft(p.getString("ExpireTime")) > 0) return p;
		return null;
	}

	// ---------- 图片 ----------

	/** 上传的图片参数："[\"data:image/jpeg;base64,...\"]"、单个 data URI 或纯 base64；已有的相对路径原样保留 */
	List<String> saveImages(String v) {
		List<String> out = new ArrayList<>();
		v = v.trim();
		if (v.isEmpty()) return out;
		for (String s : v.startsWith("[") ? JSON.parseArray(v, String.class) : Collections.singletonList(v)) {
			if (s == null || s.trim().isEmpty()) continue;
			if (s.startsWith("/")) {
				out.add(s);
				continue;
			}
			if (s.startsWith("http")) {
				out.add(s.replaceFirst("^https?://[^/]+", ""));
				continue;
			}
			byte[] b = Base64.getMimeDecoder().decode(s.contains("base64,") ? s.substring(s.indexOf("base64,") + 7) : s);
			String path = "/upload/" + st.id() + (b.length > 0 && b[0] == (byte) 0x89 ? ".png" : ".jpg");
			st.images.put(path, b);
			out.add(path);
		}
		return out;
	}

	String saveImage(String v, String old) {
		List<String> l = saveImages(v);
		return l.isEmpty() ? old : l.get(0);
	}

	/** 用户的邀请二维码：内容是分享出去的注册链接（本服务的 /Register.html?code=邀请码），存为 /upload/qr邀请码.png */
	String qrCode(Req r) throws Exception {
		String code = r.me().getString("InvitationCode"), path = "/upload/qr" + code + ".png";
		BitMatrix m = new QRCodeWriter().encode("http://" + r.host + "/Register.html?code=" + code, BarcodeFormat.QR_CODE, 256, 256);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
		for (int x = 0; x < m.getWidth(); x++)
			for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		st.images.put(path, out.toByteArray());
		return path;
	}

	// ---------- 钱包与支付 ----------

	static final String[] ACCOUNTS = { "SellerMoney1", "SellerMoney", "Money" };

	/** 记一笔账：account 为 Money（用户钱包）、SellerMoney（商家）、SellerMoney1（经销商） */
	void book(JSONObject u, String account, double money, int type, String typeStr, String otherId, String countyId) {
		add(u, account, money);
		st.ledger.add(o("Id", st.id(), "UserId", u.getString("Id"), "Account", account, "Money", round2(Math.abs(money)),
				"RecordType", type, "RecordTypeStr", typeStr, "AddTime", now(), "OtherUserId", otherId, "CountyId", countyId));
	}

	/**
	 * 下单并付款：支付方式 -2 经销商余额、-1 商家余额、0 用户余额（核对支付密码与余额，当场扣款并完成订单），
	 * 1 支付宝、2 微信（生成待支付订单，到账后完成）
	 */
	JSONObject pay(Req r, JSONObject u, double amount, String typeKey, String pwdKey, int recordType, String what, Runnable done) {
		int type = r.i(typeKey);
		check(type >= -2 && type <= 2, "请选择支付方式");
		check(amount > 0, "支付金额不正确");
		String bill = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.id();
		if (type <= 0) {
			String account = ACCOUNTS[type + 2];
			check(!u.getString("PayPassWord").isEmpty(), "请先设置支付密码");
			check(u.getString("PayPassWord").equals(r.s(pwdKey)), "支付密码错误");
			check(u.getDoubleValue(account) >= amount, "可用余额不足");
			book(u, account, -amount, recordType, what, "0", "");
			done.run();
			r.msg = "支付成功";
		} else {
			st.pending.put(bill, done);
			r.msg = "订单已生成，请完成支付";
		}
		return o("PayAmount", round2(amount), "BillNumber", bill, "AlipayNotify", NOTIFY_ALIPAY, "WxpayNotify", NOTIFY_WXPAY, "RedeemCode", "");
	}

	/** 合伙人收益：区县里的广告位、合伙人席位等收入记到该区县合伙人名下 */
	void partnerIncome(String countyId, double money, String typeStr) {
		JSONObject p = partnerOf(countyId);
		if (p != null) book(user(p.getString("UserId")), "Money", money, 3, typeStr, "0", countyId);
	}
}
