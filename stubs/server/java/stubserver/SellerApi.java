// Stands in for the backend's SellerManage.asmx: shop and dealer applications and audits, shops, goods, coupons and purchases.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** 商家/经销商（sellerType 0/1）：入驻申请与审核、店铺、商品、代金券、购买与验证、发现 */
class SellerApi extends Base {

	private final IndexApi index;

	SellerApi(Store st, IndexApi index) {
		super(st);
		this.index = index;
	}

	/** 我的店铺；approved 为真时只认审核通过的 */
	JSONObject myShop(JSONObject u, int sellerType, boolean approved) {
		for (JSONObject s : newest(Store.where(st.shops, "UserId", u.getString("Id"))))
			if (s.getIntValue("SellerType") == sellerType && (!approved || s.getIntValue("ApplyStatus") == 2)) return s;
		throw new Fail(400, sellerType == 1 ? "您还不是经销商" : "您还不是商家");
	}

	static String account(int sellerType) {
		return sellerType == 1 ? "SellerMoney1" : "SellerMoney";
	}

	/** 申请状态同步到用户：商家 1/2/3，经销商 4/5/6（审核中/通过/拒绝） */
	void syncApply(JSONObject s) {
		int type = s.getIntValue("SellerType");
		JSONObject u = user(s.getString("UserId"));
		u.put(type == 1 ? "ApplyStatus1" : "ApplyStatus", String.valueOf(s.getIntValue("ApplyStatus") + 3 * type));
		u.put(type == 1 ? "RefuseReason1" : "RefuseReason", s.getString("RefuseReason"));
	}

	JSONObject audited(Req r) {
		JSONObject s = must(Store.find(st.shops, "Id", r.s("id")), "申请不存在");
		JSONObject p = partnerOf(s.getString("CountyId"));
		check(p != null && eq(p.get("UserId"), r.me().get("Id")), "您没有审核该申请的权限");
		check(s.getIntValue("ApplyStatus") == 1, "该申请已审核");
		s.put("CheckTime", now());
		s.put("CheckId", r.me().getIntValue("Id"));
		return s;
	}

	String categoryName(String id) {
		for (JSONObject c : rows("categories")) {
			if (eq(c.get("Id"), id)) return c.getString("Name");
			for (Object ch : c.getJSONArray("ChildrenList"))
				if (eq(((JSONObject) ch).get("Id"), id)) return ((JSONObject) ch).getString("Name");
		}
		return "";
	}

	JSONObject coupon(JSONObject c) {
		JSONObject j = pick(c, "Id", "UserId", "ShopId", "Money", "MinMoney", "AddTime", "ValidityTerm", "IdentifyingCode");
		int left = daysLeft(c.getString("ExpireTime")), status = c.getIntValue("CouponStatus");
		j.put("SurplusDay", String.valueOf(left));
		j.put("CouponStatus", status == 0 && left == 0 ? 2 : status);
		j.put("ShopName", Store.find(st.shops, "Id", c.getString("ShopId")).getString("Name"));
		return j;
	}

	static final String[] GOODS = { "Id", "ImgUrl", "Name", "SellerId", "NowPrice", "OldPrice", "CashCoupons", "AddTime", "isDeliverGoods" };

	/** 店铺的图片与资料（申请与修改共用） */
	void shopFields(Req r, JSONObject s, String one, String two, String banner, String cover) {
		check(!r.s("sellerName").trim().isEmpty(), "请输入名称");
		check(!r.s("phone").trim().isEmpty(), "请输入联系电话");
		s.putAll(o("Name", r.s("sellerName"), "UserName", r.s("userName"), "Phone", r.s("phone"), "OneLevelTypeId", r.has(one) ? r.s(one) : "0",
				"SecondLevelTypeId", r.has(two) ? r.s(two) : "0", "Latitude", r.d("latitude"), "Longitude", r.d("longitude"),
				"Address", r.s("address"), "Summary", r.s("summary"), "ImgUrl", saveImage(r.s(cover), s.getString("ImgUrl"))));
		if (banner != null && r.has(banner)) s.put("BannerImg", String.join(",", saveImages(r.s(banner))));
		s.putAll(region(s.getDoubleValue("Latitude"), s.getDoubleValue("Longitude")));
	}

	@Override
	void routes(Map<String, Handler> m) {
		m.put("SellerManage.asmx/GetFindList", r -> {
			JSONObject u = r.me();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject e : newest(st.envelopes))
				if (e.getBooleanValue("Paid") && e.getString("ReleaseTime").compareTo(now()) <= 0 && (r.i("type") == 0 || follows(u.getString("Id"), e.getString("UserId"))))
					l.add(e);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject e : r.page(l)) out.add(index.envelopeItem(e, u, u.getDoubleValue("Latitude"), u.getDoubleValue("Longitude")));
			return out;
		});
		m.put("SellerManage.asmx/GetInitDataInfo", r -> o("ProtocolContent", st.data.getString("sellerAgreement"), "CategoryList", st.data("categories")));
		m.put("SellerManage.asmx/GetDealerAgreement", r -> st.data.getString("dealerAgreement"));
		m.put("SellerManage.asmx/GetSellerCheckNoticeList", r -> o("Title", "审核须知", "Contents", st.data.getString("sellerCheckNotice")));
		m.put("SellerManage.asmx/GetRefuseReasonList", r -> st.data("refuseReasons"));
		// ---------- 入驻申请与审核（由所在区县的合伙人审核） ----------
		m.put("SellerManage.asmx/ApplySeller", r -> {
			JSONObject u = r.me();
			int type = r.i("sellerType");
			check(st.shops.stream().noneMatch(s -> eq(s.get("UserId"), u.get("Id")) && s.getIntValue("SellerType") == type
					&& s.getIntValue("ApplyStatus") != 3), "您已提交过申请，请勿重复提交");
			check(type == 1 || r.has("businessLicense"), "请上传营业执照");
			check(type == 0 || r.has("idCardPositive") && r.has("idCardOpposite"), "请上传身份证照片");
			JSONObject s = o("Id", st.id(), "UserId", u.getString("Id"), "SellerType", type, "BannerImg", "", "ImgUrl", "",
					"BusinessLicense", saveImage(r.s("businessLicense"), ""), "IdCardPositive", saveImage(r.s("idCardPositive"), ""),
					"IdCardOpposite", saveImage(r.s("idCardOpposite"), ""), "ApplyStatus", 1, "RefuseReason", "", "AddTime", now(),
					"CheckTime", "", "CheckId", 0);
			shopFields(r, s, "oneLevelTypeId", "secondLevelTypeId", null, "imgUrl");
			st.shops.removeIf(x -> eq(x.get("UserId"), u.get("Id")) && x.getIntValue("SellerType") == type);
			st.shops.add(s);
			syncApply(s);
			r.msg = "申请已提交，请等待审核";
			return null;
		});
		m.put("SellerManage.asmx/GetSellerCheckList", r -> {
			JSONObject u = r.me();
			int type = r.i("type"), sellerType = r.i("sellerType");
			List<JSONObject> l = new ArrayList<>();
			List<JSONObject> rows = type == 1 ? auditable(u, sellerType) : filter(st.shops, s -> s.getIntValue("SellerType") == sellerType
					&& s.getIntValue("ApplyStatus") == type && eq(s.get("CheckId"), u.get("Id")));
			for (JSONObject s : newest(rows)) {
				JSONObject j = pick(s, "Id", "UserId", "ApplyStatus", "RefuseReason");
				j.put("HeadImg", head(user(s.getString("UserId"))));
				j.put("UserName", s.getString("Name"));
				l.add(j);
			}
			return r.page(l);
		});
		m.put("SellerManage.asmx/GetSellerApplyDetail", r -> {
			r.me();
			JSONObject s = must(Store.find(st.shops, "Id", r.s("id")), "申请不存在");
			JSONObject j = pick(s, "Id", "OneLevelTypeId", "SecondLevelTypeId", "Name", "Phone", "Summary", "ImgUrl", "BusinessLicense",
					"Address", "IdCardPositive", "IdCardOpposite", "UserName");
			j.put("OneTypeName", categoryName(s.getString("OneLevelTypeId")));
			j.put("SecondTypeName", categoryName(s.getString("SecondLevelTypeId")));
			return j;
		});
		m.put("SellerManage.asmx/SellerApplyPass", r -> {
			JSONObject s = audited(r);
			s.put("ApplyStatus", 2);
			syncApply(s);
			r.msg = "已通过该申请";
			return null;
		});
		m.put("SellerManage.asmx/SellerApplyNoPass", r -> {
			JSONObject s = audited(r);
			List<String> reasons = new ArrayList<>();
			for (JSONObject x : rows("refuseReasons"))
				if (r.s("reasonIds").contains("|" + x.getString("Id") + "|")) reasons.add(x.getString("DataContent"));
			check(!reasons.isEmpty(), "请选择拒绝原因");
			s.put("ApplyStatus", 3);
			s.put("RefuseReason", String.join("；", reasons));
			syncApply(s);
			r.msg = "已拒绝该申请";
			return null;
		});
		// ---------- 店铺 ----------
		m.put("SellerManage.asmx/GetSellerInfo", r -> {
			JSONObject u = r.me(), s = myShop(u, r.i("sellerType"), false);
			JSONObject j = (JSONObject) s.clone();
			j.put("Money", u.getDoubleValue(account(r.i("sellerType"))));
			String one = categoryName(s.getString("OneLevelTypeId")), two = categoryName(s.getString("SecondLevelTypeId"));
			j.put("LevelTypeStr", two.isEmpty() ? one : one + "-" + two);
			return j;
		});
		m.put("SellerManage.asmx/UpdetaSellerInfo", r -> {
			JSONObject s = myShop(r.me(), r.i("sellerType"), true);
			shopFields(r, s, "oneType", "twoType", "bannerImg", "imgUrl");
			r.msg = "店铺信息已保存";
			return null;
		});
		m.put("SellerManage.asmx/GetSellerList", r -> {
			r.me();
			double lat = r.d("latitude"), lng = r.d("longitude");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : st.shops)
				if (s.getIntValue("SellerType") == r.i("sellerType") && s.getIntValue("ApplyStatus") == 2
						&& (r.i("oneType") == 0 || eq(s.get("OneLevelTypeId"), r.s("oneType"))) && (r.i("twoType") == 0 || eq(s.get("SecondLevelTypeId"), r.s("twoType")))) {
					JSONObject j = (JSONObject) s.clone();
					j.put("Distance", dist(lat, lng, s.getDoubleValue("Latitude"), s.getDoubleValue("Longitude")));
					l.add(j);
				}
			Comparator<JSONObject> near = Comparator.comparingDouble(j -> j.getDoubleValue("Distance"));
			l.sort(r.i("sortType") == 1 ? near.reversed() : near);
			return o("BannerList", r.i("pageIndex") <= 1 ? st.data("banners") : new JSONArray(), "SellerList", r.page(l));
		});
		m.put("SellerManage.asmx/GetSellerDetail", r -> {
			JSONObject u = r.me(), s = must(Store.find(st.shops, "Id", r.s("id")), "店铺不存在");
			String id = s.getString("Id"), uid = u.getString("Id");
			List<JSONObject> coupons = new ArrayList<>(), goods = new ArrayList<>();
			for (JSONObject t : Store.where(st.couponTemplates, "ShopId", id)) {
				JSONObject j = pick(t, "Id", "ShopId", "Money", "MinMoney", "ValidityTerm", "AddTime");
				j.put("IsReceive", st.coupons.stream().noneMatch(c -> eq(c.get("UserId"), uid) && eq(c.get("TemplateId"), t.get("Id"))));
				coupons.add(j);
			}
			for (JSONObject g : newest(Store.where(st.goods, "SellerId", id))) goods.add(pick(g, GOODS));
			String banner = s.getString("BannerImg");
			return o("IsCollection", st.collections.stream().anyMatch(c -> eq(c.get("UserId"), uid) && eq(c.get("DataId"), id) && c.getIntValue("Type") > 0),
					"BannerList", banner.isEmpty() ? new ArrayList<>() : Arrays.asList(banner.split(",")), "Name", s.getString("Name"),
					"CategoryName", categoryName(s.getString("SecondLevelTypeId")).isEmpty() ? categoryName(s.getString("OneLevelTypeId")) : categoryName(s.getString("SecondLevelTypeId")),
					"Summary", s.getString("Summary"), "Address", s.getString("Address"), "UserName", s.getString("UserName"), "Phone", s.getString("Phone"),
					"Distance", dist(r.d("latitude"), r.d("longitude"), s.getDoubleValue("Latitude"), s.getDoubleValue("Longitude")),
					"CashCoupon", coupons, "UserMoney", u.getDoubleValue("Money"), "GoodsList", goods);
		});
		m.put("SellerManage.asmx/SellerCollection", r -> {
			String uid = r.me().getString("Id"), id = must(Store.find(st.shops, "Id", r.s("id")), "店铺不存在").getString("Id");
			JSONObject c = st.collections.stream().filter(x -> eq(x.get("UserId"), uid) && eq(x.get("DataId"), id) && x.getIntValue("Type") > 0)
					.findFirst().orElse(null);
			if (c != null) st.collections.remove(c);
			else st.collections.add(o("Id", st.id(), "UserId", uid, "DataId", id, "Type", Math.max(1, r.i("collecType")), "AddTime", now()));
			r.msg = c == null ? "收藏成功" : "已取消收藏";
			return null;
		});
		// ---------- 代金券 ----------
		m.put("SellerManage.asmx/ReleaseCashCoupon", r -> {
			JSONObject s = myShop(r.me(), r.i("cashType"), true);
			check(r.d("money") > 0, "请输入代金券金额");
			check(r.d("minMoney") >= r.d("money"), "使用门槛不能低于代金券金额");
			check(r.i("days") >= 1, "请输入有效天数");
			st.couponTemplates.add(o("Id", st.id(), "ShopId", s.getString("Id"), "Money", r.s("money"), "MinMoney", r.s("minMoney"),
					"ValidityTerm", String.valueOf(r.i("days")), "AddTime", now()));
			r.msg = "代金券已发放";
			return null;
		});
		m.put("SellerManage.asmx/GetCashCouponList", r -> {
			JSONObject s = myShop(r.me(), r.i("cashType"), true);
			double price = r.d("price");
			return r.page(newest(filter(st.couponTemplates, t -> eq(t.get("ShopId"), s.get("Id")) && (price < 0 || t.getDoubleValue("MinMoney") <= price))));
		});
		m.put("SellerManage.asmx/DeleteAllCashCoupon", r -> {
			List<String> shops = new ArrayList<>();
			for (JSONObject s : Store.where(st.shops, "UserId", r.me().getString("Id"))) shops.add(s.getString("Id"));
			List<String> ids = Arrays.asList(r.s("ids").split(","));
			check(st.couponTemplates.removeIf(t -> ids.contains(t.getString("Id")) && shops.contains(t.getString("ShopId"))), "代金券不存在");
			r.msg = "代金券已删除";
			return null;
		});
		m.put("SellerManage.asmx/ReceiveCashCoupon", r -> {
			JSONObject u = r.me(), t = must(Store.find(filter(st.couponTemplates, x -> eq(x.get("ShopId"), r.s("shopId"))), "Id", r.s("cashId")), "代金券不存在");
			check(st.coupons.stream().noneMatch(c -> eq(c.get("UserId"), u.get("Id")) && eq(c.get("TemplateId"), t.get("Id"))), "您已领取过该代金券");
			st.coupons.add(o("Id", st.id(), "UserId", u.getString("Id"), "ShopId", t.getString("ShopId"), "TemplateId", t.getString("Id"),
					"Money", t.getString("Money"), "MinMoney", t.getString("MinMoney"), "ValidityTerm", t.getString("ValidityTerm"),
					"IdentifyingCode", code(8), "CouponStatus", 0, "AddTime", now(), "ExpireTime", later(now(), t.getIntValue("ValidityTerm"))));
			r.msg = "领取成功";
			return null;
		});
		m.put("MyService.asmx/GetMyCashCouponList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : newest(Store.where(st.coupons, "UserId", r.me().getString("Id"))))
				if (coupon(c).getIntValue("CouponStatus") == r.i("type")) l.add(coupon(c));
			return r.page(l);
		});
		m.put("SellerManage.asmx/CashCouponValidate", r -> {
			List<String> shops = new ArrayList<>();
			for (JSONObject s : Store.where(st.shops, "UserId", r.me().getString("Id"))) shops.add(s.getString("Id"));
			JSONObject c = Store.find(filter(st.coupons, x -> shops.contains(x.getString("ShopId"))), "IdentifyingCode", r.s("validateCode"));
			check(c != null, "验证码不正确");
			check(coupon(c).getIntValue("CouponStatus") == 0, coupon(c).getIntValue("CouponStatus") == 1 ? "该代金券已使用" : "该代金券已过期");
			c.put("CouponStatus", 1);
			r.msg = "验证成功，代金券已使用";
			return null;
		});
		// ---------- 商品 ----------
		m.put("SellerManage.asmx/ReleaseGoods", r -> {
			JSONObject s = myShop(r.me(), r.i("goodType"), true);
			check(!r.s("goodsName").trim().isEmpty(), "请输入商品名称");
			check(r.d("nowPrice") > 0, "请输入商品价格");
			List<String> cash = r.s("cashIds").trim().startsWith("[") ? JSON.parseArray(r.s("cashIds"), String.class) : new ArrayList<>();
			st.goods.add(o("Id", st.id(), "SellerId", s.getString("Id"), "Name", r.s("goodsName"), "ImgUrl", saveImage(r.s("imgUrl"), ""),
					"NowPrice", String.format("%.2f", r.d("nowPrice")), "OldPrice", String.format("%.2f", r.d("oldPrice")),
					"CashIds", cash, "CashCoupons", cash.isEmpty() ? "" : JSON.toJSONString(cash), "isDeliverGoods", r.s("isDeliverGoods").equals("true"),
					"AddTime", now()));
			r.msg = "商品发布成功";
			return null;
		});
		m.put("SellerManage.asmx/GetGoodsList", r -> {
			JSONObject s = myShop(r.me(), r.i("sellerType"), true);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject g : newest(Store.where(st.goods, "SellerId", s.getString("Id")))) l.add(pick(g, GOODS));
			return l;
		});
		m.put("SellerManage.asmx/DeleteAllGoods", r -> {
			JSONObject s = myShop(r.me(), r.i("goodType"), true);
			List<String> ids = Arrays.asList(r.s("ids").split(","));
			check(st.goods.removeIf(g -> eq(g.get("SellerId"), s.get("Id")) && ids.contains(g.getString("Id"))), "请选择要删除的商品");
			r.msg = "商品已删除";
			return null;
		});
		m.put("SellerManage.asmx/GetGoodsDetail", r -> {
			JSONObject u = r.me(), g = must(Store.find(st.goods, "Id", r.s("id")), "商品不存在"), j = pick(g, GOODS);
			List<JSONObject> cash = new ArrayList<>();
			for (JSONObject c : Store.where(st.coupons, "UserId", u.getString("Id")))
				if (g.getJSONArray("CashIds").contains(c.getString("TemplateId")) && coupon(c).getIntValue("CouponStatus") == 0
						&& c.getDoubleValue("MinMoney") <= g.getDoubleValue("NowPrice"))
					cash.add(coupon(c));
			j.put("cashList", cash);
			j.put("AccountMoney", u.getDoubleValue("Money"));
			return j;
		});
		// 购买：单价×数量减代金券；付款后生成提货验证码，商家验证后货款记入店铺余额
		m.put("SellerManage.asmx/BuyGoods", r -> {
			JSONObject u = r.me(), g = must(Store.find(st.goods, "Id", r.s("id")), "商品不存在");
			JSONObject s = Store.find(st.shops, "Id", g.getString("SellerId"));
			int count = Math.max(1, r.i("count"));
			double price = round2(g.getDoubleValue("NowPrice") * count), discount = 0;
			JSONObject c = null;
			if (r.has("cashId") && !eq(r.s("cashId"), "0")) {
				c = must(Store.find(Store.where(st.coupons, "UserId", u.getString("Id")), "Id", r.s("cashId")), "代金券不存在");
				check(coupon(c).getIntValue("CouponStatus") == 0 && g.getJSONArray("CashIds").contains(c.getString("TemplateId")), "该代金券不可用");
				check(c.getDoubleValue("MinMoney") <= price, "未达到代金券使用门槛");
				discount = c.getDoubleValue("Money");
			}
			boolean deliver = r.i("deliveryType") == 2;
			check(!deliver || g.getBooleanValue("isDeliverGoods"), "该商品不支持送货上门");
			JSONObject a = deliver ? must(Store.find(Store.where(st.addresses, "UserId", u.getString("Id")), "Id", r.s("receivedId")), "请选择收货地址") : new JSONObject();
			String code = code(8);
			JSONObject p = o("Id", st.id(), "UserId", u.getString("Id"), "GoodsId", g.getString("Id"), "ShopId", s.getString("Id"),
					"SellerType", s.getIntValue("SellerType"), "Count", count, "GoodsPrice", g.getDoubleValue("NowPrice"), "GoodsOldPrice", g.getString("OldPrice"),
					"GoodsName", g.getString("Name"), "GoodsImg", g.getString("ImgUrl"), "Money", round2(Math.max(0.01, price - discount)),
					"GoodsCashCoupons", c == null ? "" : c.getString("Money"), "DeliveryType", deliver ? "2" : "1", "ReceivedName", a.getString("Name"),
					"ReceivedPhone", a.getString("Phone"), "ProvinceName", a.getString("ProvinceName"), "CityName", a.getString("CityName"),
					"DistrictName", a.getString("DistrictName"), "Address", deliver ? a.getString("Address") : s.getString("Address"),
					"Remrk", r.s("remark"), "IdentifyingCode", code, "BuyStatus", 0, "ValidateTime", "", "AddTime", now(), "Paid", false);
			final JSONObject used = c;
			JSONObject order = pay(r, u, p.getDoubleValue("Money"), "payType", "payPwd", 16, "购买商品", () -> {
				p.put("Paid", true);
				if (used != null) used.put("CouponStatus", 1);
			});
			p.put("OrderNum", order.getString("BillNumber"));
			st.purchases.add(p);
			order.put("RedeemCode", code);
			return order;
		});
		m.put("MyService.asmx/GetBuyRecordList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : newest(filter(st.purchases, p -> eq(p.get("UserId"), r.me().get("Id")) && p.getBooleanValue("Paid") && p.getIntValue("BuyStatus") == r.i("type")))) {
				JSONObject s = Store.find(st.shops, "Id", p.getString("ShopId")), j = pick(p, "Id", "ShopId", "GoodsId", "GoodsName", "GoodsImg",
						"GoodsPrice", "GoodsOldPrice", "Count", "AddTime", "IdentifyingCode", "GoodsCashCoupons", "ValidateTime", "BuyStatus");
				j.putAll(o("ShopName", s.getString("Name"), "ShopImg", s.getString("ImgUrl"), "RecordType", p.getString("DeliveryType")));
				l.add(j);
			}
			return r.page(l);
		});
		m.put("SellerManage.asmx/GetGoodsValidateList", r -> {
			JSONObject s = myShop(r.me(), r.i("sellerType"), true);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : newest(filter(st.purchases, p -> eq(p.get("ShopId"), s.get("Id")) && p.getBooleanValue("Paid") && p.getIntValue("BuyStatus") == r.i("type")))) {
				JSONObject j = (JSONObject) p.clone(), buyer = user(p.getString("UserId"));
				j.put("UserName", name(buyer));
				j.put("UserImg", head(buyer));
				l.add(j);
			}
			return r.page(l);
		});
		m.put("SellerManage.asmx/GoodsValidate", r -> {
			JSONObject u = r.me(), s = myShop(u, r.i("sellerType"), true);
			JSONObject p = Store.find(filter(st.purchases, x -> eq(x.get("ShopId"), s.get("Id")) && x.getBooleanValue("Paid")), "IdentifyingCode", r.s("validateCode"));
			check(p != null, "验证码不正确");
			check(p.getIntValue("BuyStatus") == 0, "该商品已验证");
			p.put("BuyStatus", 1);
			p.put("ValidateTime", now());
			book(u, account(s.getIntValue("SellerType")), p.getDoubleValue("Money"), 5, "商品收入", p.getString("UserId"), s.getString("CountyId"));
			r.msg = "验证成功";
			return null;
		});
		m.put("SellerManage.asmx/GetSellerIncomeList", r -> {
			JSONObject u = r.me();
			String account = account(r.i("sellerType"));
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : newest(filter(st.ledger, x -> eq(x.get("UserId"), u.get("Id")) && eq(x.get("Account"), account)))) {
				JSONObject other = user(x.getString("OtherUserId"));
				l.add(o("Money", String.valueOf(x.get("Money")), "ShopId", "", "UserId", x.getString("OtherUserId"), "UserName",
						other == null ? x.getString("RecordTypeStr") : name(other), "HeadImg", head(other), "AddTime", x.getString("AddTime")));
			}
			return o("Money", u.getDoubleValue(account), "TipsInfo", st.data.getString("withdrawalTips"), "RecordList", r.page(l));
		});
	}
}
