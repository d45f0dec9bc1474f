// Stands in for the backend's PartnerService.asmx and the ad-slot calls of IndexService.asmx: regions, district partners, ad slots, bookings and ads.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 地区、区县合伙人（城寨）、区县广告位的租用与预约、广告内容、收益与排行 */
class PartnerApi extends Base {

	PartnerApi(Store st) {
		super(st);
	}

	/** 租期到了：有预约的顺延给预约人，否则空出 */
	JSONObject slot(String id) {
		JSONObject s = must(Store.find(st.slots, "Id", id), "广告位不存在");
		if (!eq(s.get("UserId"), "0") && daysLeft(s.getString("ExpireTime")) == 0) {
			JSONObject b = Store.find(st.bookings, "SlotId", id);
			if (b != null) st.bookings.remove(b);
			s.putAll(o("UserId", b == null ? "0" : b.getString("UserId"), "ExpireTime", b == null ? "" : later(now(), b.getIntValue("Days")), "DataId", "0"));
		}
		return s;
	}

	boolean bespeakable(JSONObject s) {
		return !eq(s.get("UserId"), "0") && s.getIntValue("AdvertiType") > 1 && Store.find(st.bookings, "SlotId", s.getString("Id")) == null;
	}

	JSONObject slotItem(JSONObject s) {
		JSONObject a = Store.find(st.articles, "Id", s.getString("DataId"));
		JSONObject j = pick(s, "Id", "DataId", "AdvertiType", "ProvinceId", "CityId", "CountyId", "Price", "ExpireTime", "UserId", "SortNum");
		j.putAll(o("EnumAdrGroup", 0, "TitleName", a == null ? "" : a.getString("Title"), "CoverImgUrl", a == null ? "" : a.getString("CoverImgUrl"),
				"Days", daysLeft(s.getString("ExpireTime")), "IsBespeak", bespeakable(s), "IsHave", !eq(s.get("UserId"), "0")));
		return j;
	}

	JSONObject mySlot(Req r) {
		JSONObject s = slot(r.s("id"));
		check(eq(s.get("UserId"), r.me().get("Id")), "该广告位不是您租用的");
		return s;
	}

	JSONObject myArticle(Req r) {
		JSONObject a = must(Store.find(st.articles, "Id", r.s("id")), "广告不存在");
		check(eq(a.get("UserId"), r.me().get("Id")), "广告不存在");
		return a;
	}

	void articleFields(Req r, JSONObject a) {
		check(!r.s("title").trim().isEmpty(), "请输入广告标题");
		a.putAll(o("Title", r.s("title"), "Contents", r.s("contents"), "UrlAddress", r.s("urlAddress"), "CoverImgUrl", saveImage(r.s("coverImg"), a.getString("CoverImgUrl"))));
		if (r.has("imgList") || !a.containsKey("ImgUrlList")) a.put("ImgUrlList", new JSONArray(new ArrayList<>(saveImages(r.s("imgList")))));
		check(!a.getString("CoverImgUrl").isEmpty(), "请上传广告封面");
	}

	List<JSONObject> myPartnerships(JSONObject u) {
		return filter(st.partners, p -> eq(p.get("UserId"), u.get("Id")) && daysLeft(p.getString("ExpireTime")) > 0);
	}

	List<JSONObject> income(String uid, String countyId) {
		return filter(st.ledger, x -> eq(x.get("UserId"), uid) && x.getIntValue("RecordType") == 3 && (countyId == null || eq(x.get("CountyId"), countyId)));
	}

	@Override
	void routes(Map<String, Handler> m) {
		m.put("PartnerService.asmx/GetAreaList", r -> {
			List<JSONObject> l = new ArrayList<>();
			String parent = r.has("parentId") ? r.s("parentId") : "0";
			for (JSONObject d : st.districts) {
				String[] level = eq(parent, "0") ? new String[] { "ProvinceId", "ProvinceName", "" }
						: eq(d.get("ProvinceId"), parent) ? new String[] { "CityId", "CityName", "ProvinceId" }
						: new String[] { "CountyId", "CountyName", "CityId" };
				if ((level[2].isEmpty() || eq(d.get(level[2]), parent)) && Store.find(l, "Id", d.get(level[0])) == null)
					l.add(o("Id", d.getString(level[0]), "FullName", d.getString(level[1])));
			}
			return l;
		});
		m.put("PartnerService.asmx/GetAllCityList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject d : st.districts)
				if (Store.find(l, "Id", d.get("CityId")) == null) l.add(o("Id", d.getString("CityId"), "FullName", d.getString("CityName")));
			return l;
		});
		m.put("PartnerService.asmx/GetPartnerExplain", r -> st.data.getString("partnerExplain"));
		m.put("PartnerService.asmx/GetTaskCenter", r -> st.data("taskCenter"));
		// 可购买的区县合伙人席位（Id 即区县 Id）
		m.put("PartnerService.asmx/GetPartnerList", r -> {
			r.me();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject d : st.districts)
				if ((r.i("provinceId") == 0 || eq(d.get("ProvinceId"), r.s("provinceId"))) && (r.i("cityId") == 0 || eq(d.get("CityId"), r.s("cityId")))
						&& (r.i("countyId") == 0 || eq(d.get("CountyId"), r.s("countyId"))) && partnerOf(d.getString("CountyId")) == null) {
					JSONObject j = pick(d, "ProvinceId", "ProvinceName", "CityId", "CityName", "CountyId", "CountyName");
					j.putAll(o("Id", d.getString("CountyId"), "UserId", "0", "CostMoeny", st.data.getString("partnerPrice"),
							"Money", st.data.getString("partnerPrice"), "ApplyStatus", 0));
					l.add(j);
				}
			return r.page(l);
		});
		m.put("PartnerService.asmx/BuyPartner", r -> {
			JSONObject u = r.me(), d = must(county(r.s("id")), "区域不存在");
			check(partnerOf(d.getString("CountyId")) == null, "该区域已有合伙人");
			int days = st.data.getIntValue("partnerDays");
			JSONObject order = pay(r, u, st.data.getDoubleValue("partnerPrice"), "payType", "payPwd", 16, "购买合伙人", () -> {
				JSONObject p = pick(d, "ProvinceId", "ProvinceName", "CityId", "CityName", "CountyId", "CountyName");
				p.putAll(o("Id", st.id(), "UserId", u.getString("Id"), "ExpireTime", later(now(), days), "AddTime", now()));
				st.partners.add(p);
				u.put("IsPartner", true);
				for (JSONObject s : filter(st.slots, s -> eq(s.get("CountyId"), d.get("CountyId")) && s.getIntValue("AdvertiType") == 1))
					s.putAll(o("UserId", u.getString("Id"), "ExpireTime", p.getString("ExpireTime"), "DataId", "0"));
			});
			if (r.msg.equals("支付成功")) r.msg = "恭喜您成为" + d.getString("CountyName") + "合伙人";
			return order;
		});
		m.put("PartnerService.asmx/GetPartnerInfo", r -> {
			JSONObject u = r.me();
			List<JSONObject> mine = myPartnerships(u), hall = new ArrayList<>();
			for (JSONObject a : newest(Store.where(st.articles, "EnumArticleGroup", 2))) hall.add(pick(a, "Id", "Title", "CoverImgUrl"));
			return o("IsPanrtner", !mine.isEmpty(), "HeadImg", head(u), "Money", sum(income(u.getString("Id"), null), "Money"),
					"ExpireTime", mine.stream().map(p -> p.getString("ExpireTime")).max(String::compareTo).orElse(""), "ArticleList", hall);
		});
		m.put("PartnerService.asmx/GetPartnerIncomeList", r -> {
			JSONObject u = r.me();
			String uid = u.getString("Id");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : filter(st.partners, p -> eq(p.get("UserId"), uid))) {
				List<JSONObject> records = new ArrayList<>();
				for (JSONObject x : newest(income(uid, p.getString("CountyId")))) records.add(pick(x, "Id", "UserId", "Money", "RecordType", "RecordTypeStr", "AddTime"));
				JSONObject j = pick(p, "ProvinceId", "ProvinceName", "CityId", "CityName", "CountyId", "CountyName");
				j.putAll(o("Money", sum(records, "Money"), "IncomeList", records));
				l.add(j);
			}
			return o("Money", sum(income(uid, null), "Money"), "IncomeList", l);
		});
		m.put("PartnerService.asmx/GetRankingList", r -> {
			r.me();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : st.partners)
				if (daysLeft(p.getString("ExpireTime")) > 0) {
					JSONObject u = user(p.getString("UserId")), j = pick(p, "Id", "UserId", "ProvinceName", "CityName", "CountyName");
					j.putAll(o("UserName", name(u), "UserImg", head(u), "Money", String.valueOf(sum(income(u.getString("Id"), p.getString("CountyId")), "Money"))));
					l.add(j);
				}
			l.sort(Comparator.comparingDouble((JSONObject j) -> j.getDoubleValue("Money")).reversed());
			return r.page(l);
		});
		// ---------- 广告位 ----------
		m.put("IndexService.asmx/GetAdvertInfo", r -> {
			r.me();
			JSONObject d = county(r.s("countyId"));
			if (d == null) d = st.districts.stream().filter(x -> eq(x.get("CityId"), r.s("cityId")) || eq(x.get("ProvinceId"), r.s("provinceId"))).findFirst()
					.orElse(st.districts.get(0));
			String cid = d.getString("CountyId");
			JSONObject p = partnerOf(cid), pu = p == null ? null : user(p.getString("UserId"));
			List<JSONObject> slots = new ArrayList<>();
			for (JSONObject s : Store.where(st.slots, "CountyId", cid)) slots.add(slotItem(slot(s.getString("Id"))));
			return o("IsHavePartner", pu != null, "UserName", name(pu), "HeadImg", head(pu), "Sex", pu == null ? 0 : pu.getIntValue("Sex"),
					"MoneyIncome", String.valueOf(pu == null ? 0 : sum(income(pu.getString("Id"), cid), "Money")),
					"Days", p == null ? 0 : daysLeft(p.getString("ExpireTime")), "AdverList", slots);
		});
		m.put("IndexService.asmx/GetBuyAdvertisingInfo", r -> {
			r.me();
			return o("Price", slot(r.s("id")).getDoubleValue("Price"), "MaxBuyDays", st.data.getIntValue("maxBuyDays"));
		});
		m.put("IndexService.asmx/BuyAdvertising", r -> {
			JSONObject u = r.me(), s = slot(r.s("id"));
			int days = r.i("days");
			check(s.getIntValue("AdvertiType") > 1, "合伙人专属广告位不能租用");
			check(eq(s.get("UserId"), "0"), "该广告位已被租用");
			check(days >= 1 && days <= st.data.getIntValue("maxBuyDays"), "租用天数不正确");
			double money = round2(s.getDoubleValue("Price") * days);
			JSONObject order = pay(r, u, money, "payType", "payPwd", 16, "租广告位", () -> {
				s.putAll(o("UserId", u.getString("Id"), "ExpireTime", later(now(), days), "DataId", "0"));
				partnerIncome(s.getString("CountyId"), money, "广告位租金");
			});
			if (r.msg.equals("支付成功")) r.msg = "广告位租用成功";
			return order;
		});
		m.put("PartnerService.asmx/BespeakAdvert", r -> {
			JSONObject u = r.me(), s = slot(r.s("id"));
			int days = r.i("days");
			check(!eq(s.get("UserId"), "0"), "该广告位空闲，可以直接租用");
			check(bespeakable(s), "该广告位已被预约");
			check(days >= 1 && days <= st.data.getIntValue("maxBuyDays"), "预约天数不正确");
			double money = round2(s.getDoubleValue("Price") * days);
			JSONObject order = pay(r, u, money, "payType", "payPwd", 16, "预约广告位", () -> {
				st.bookings.add(o("Id", st.id(), "SlotId", s.getString("Id"), "UserId", u.getString("Id"), "Days", days, "AddTime", now()));
				partnerIncome(s.getString("CountyId"), money, "广告位预约");
			});
			if (r.msg.equals("支付成功")) r.msg = "广告位预约成功";
			return order;
		});
		m.put("PartnerService.asmx/GetMyAdvertisementList", r -> {
			String uid = r.me().getString("Id");
			Map<String, JSONObject> byCounty = new LinkedHashMap<>();
			List<JSONObject> rows = new ArrayList<>();
			if (r.i("type") == 0) for (JSONObject s : st.slots) {
				if (eq(slot(s.getString("Id")).get("UserId"), uid)) rows.add(slotItem(s));
			}
			else for (JSONObject b : Store.where(st.bookings, "UserId", uid)) {
				JSONObject j = slotItem(slot(b.getString("SlotId")));
				j.putAll(o("Days", b.getIntValue("Days"), "DataId", "0", "TitleName", "", "CoverImgUrl", "", "IsBespeak", false));
				rows.add(j);
			}
			for (JSONObject j : rows) {
				JSONObject d = county(j.getString("CountyId"));
				JSONObject group = byCounty.computeIfAbsent(j.getString("CountyId"), k -> {
					JSONObject g = pick(d, "ProvinceId", "ProvinceName", "CityId", "CityName", "CountyId", "CountyName");
					JSONObject p = partnerOf(k);
					g.putAll(o("Days", p != null && eq(p.get("UserId"), uid) ? daysLeft(p.getString("ExpireTime")) : 0, "List", new ArrayList<JSONObject>()));
					return g;
				});
				JSONObject item = pick(j, "Id", "ProvinceId", "CityId", "CountyId", "DataId", "CoverImgUrl", "IsBespeak");
				item.putAll(o("ProvinceName", d.getString("ProvinceName"), "CityName", d.getString("CityName"), "CountyName", d.getString("CountyName"),
						"AdvertiType", j.getString("AdvertiType"), "Title", j.getString("TitleName"), "Days", j.getString("Days"), "Price", j.getString("Price")));
				group.getJSONArray("List").add(item);
			}
			return new ArrayList<>(byCounty.values());
		});
		m.put("PartnerService.asmx/ReleaseAdvertis", r -> {
			JSONObject s = mySlot(r), a = o("Id", st.id(), "UserId", r.me().getString("Id"), "EnumArticleGroup", 4, "AddTime", now(), "CoverImgUrl", "");
			articleFields(r, a);
			st.articles.add(a);
			s.put("DataId", a.getString("Id"));
			r.msg = "广告发布成功";
			return null;
		});
		m.put("PartnerService.asmx/UpdateAdvertisInfo", r -> {
			articleFields(r, myArticle(r));
			r.msg = "广告已修改";
			return null;
		});
		m.put("PartnerService.asmx/DeleteAdvertis", r -> {
			JSONObject s = mySlot(r);
			check(!eq(s.get("DataId"), "0"), "该广告位还没有广告");
			st.articles.removeIf(a -> eq(a.get("Id"), s.get("DataId")));
			s.put("DataId", "0");
			r.msg = "广告已清空";
			return null;
		});
		m.put("PartnerService.asmx/GetAdvertisDetail", r -> {
			JSONObject a = myArticle(r), j = pick(a, "Id", "Title", "CoverImgUrl", "Contents", "EnumArticleGroup", "AddTime", "UrlAddress");
			j.put("ImgUrlList", JSON.toJSONString(a.getJSONArray("ImgUrlList")));
			return j;
		});
	}
}
