// Stands in for the backend's database: every table the web services read and write, kept in memory.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/** 内存数据库：每张表是一个 JSONObject 列表，字段名与 App 的 bean 一致 */
public class Store {

	/** data.json：地区、公告、帮助、协议等固定内容 */
	public final JSONObject data;
	public final List<JSONObject> users = new ArrayList<>(), envelopes = new ArrayList<>(), grabs = new ArrayList<>(),
			likes = new ArrayList<>(), comments = new ArrayList<>(), collections = new ArrayList<>(), reports = new ArrayList<>(),
			follows = new ArrayList<>(), friendApplies = new ArrayList<>(), blacks = new ArrayList<>(), groups = new ArrayList<>(),
			album = new ArrayList<>(), feedbacks = new ArrayList<>(), ledger = new ArrayList<>(), commissions = new ArrayList<>(),
			withdrawals = new ArrayList<>(), shops = new ArrayList<>(), goods = new ArrayList<>(), couponTemplates = new ArrayList<>(),
			coupons = new ArrayList<>(), purchases = new ArrayList<>(), partners = new ArrayList<>(), slots = new ArrayList<>(),
			bookings = new ArrayList<>(), articles = new ArrayList<>(), signIns = new ArrayList<>(), draws = new ArrayList<>(),
			redeemCodes = new ArrayList<>(), lotteries = new ArrayList<>(), addresses = new ArrayList<>(), reads = new ArrayList<>(),
			chats = new ArrayList<>(), districts = new ArrayList<>();
	/** 手机号 → 最近一次下发的验证码 */
	public final Map<String, String> sms = new HashMap<>();
	/** 上传的图片：相对路径 → 内容 */
	public final Map<String, byte[]> images = new HashMap<>();
	/** 待第三方支付的订单号 → 到账后要做的事 */
	final Map<String, Runnable> pending = new HashMap<>();
	private final AtomicInteger seq = new AtomicInteger(100);

	Store(String dataFile) throws Exception {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		for (Map.Entry<String, Object> e : data.getJSONObject("images").entrySet())
			images.put(e.getKey(), Base64.getMimeDecoder().decode((String) e.getValue()));
		for (Object a : data.getJSONArray("articles")) articles.add((JSONObject) a);
		// 区县平铺，带上所属省市；每个区县按 adSlots 生成广告位
		for (Object po : data.getJSONArray("regions")) {
			JSONObject p = (JSONObject) po;
			for (Object co : p.getJSONArray("City")) {
				JSONObject c = (JSONObject) co;
				for (Object d0 : c.getJSONArray("district")) {
					JSONObject d = (JSONObject) d0;
					JSONObject r = new JSONObject(true);
					r.put("ProvinceId", p.getString("Id"));
					r.put("ProvinceName", p.getString("FullName"));
					r.put("CityId", c.getString("Id"));
					r.put("CityName", c.getString("FullName"));
					r.put("CountyId", d.getString("Id"));
					r.put("CountyName", d.getString("FullName"));
					r.put("Lat", d.getDoubleValue("Lat"));
					r.put("Lng", d.getDoubleValue("Lng"));
					districts.add(r);
					int sort = 0;
					for (Object t : data.getJSONArray("adSlots")) {
						JSONObject slot = new JSONObject(true);
						slot.putAll(r);
						slot.putAll((JSONObject) t);
						slot.put("Id", id());
						slot.put("SortNum", ++sort);
						slot.put("UserId", "0");
						slot.put("ExpireTime", "");
						slot.put("DataId", "0");
						slots.add(slot);
					}
				}
			}
		}
	}

	public String id() {
		return String.valueOf(seq.incrementAndGet());
	}

	public JSONArray data(String key) {
		return data.getJSONArray(key);
	}

	/** 按手机号找用户 */
	public JSONObject user(String phone) {
		return phone == null || phone.isEmpty() ? null : find(users, "Phone", phone);
	}

	public static JSONObject find(List<JSONObject> table, String key, Object value) {
		for (JSONObject o : table)
			if (String.valueOf(value).equals(o.getString(key))) return o;
		return null;
	}

	public static List<JSONObject> where(List<JSONObject> table, String key, Object value) {
		return table.stream().filter(o -> String.valueOf(value).equals(o.getString(key))).collect(Collectors.toList());
	}

	JSONObject byToken(String token) {
		return token.isEmpty() ? null : find(users, "SessionToken", token);
	}
}
