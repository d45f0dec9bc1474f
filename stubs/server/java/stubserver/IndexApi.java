// Stands in for the backend's red-envelope, message, sign-in and lucky-draw services (IndexService.asmx, part of MyService.asmx).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 红包（发、抢、赞、评、藏、举报、续费）、消息、签到、抽奖、口令、资讯 */
class IndexApi extends Base {

	static final int[] RANGE = { 1000, 1000, 3000, 5000 };

	IndexApi(Store st) {
		super(st);
	}

	JSONObject envelope(String id) {
		JSONObject e = Store.find(st.envelopes, "Id", id);
		check(e != null && e.getBooleanValue("Paid"), "红包不存在");
		return e;
	}

	List<JSONObject> grabsOf(JSONObject e) {
		return Store.where(st.grabs, "RedId", e.getString("Id"));
	}

	boolean mine(List<JSONObject> t, String userKey, String uid, String dataKey, String dataId) {
		return t.stream().anyMatch(j -> eq(j.get(userKey), uid) && eq(j.get(dataKey), dataId));
	}

	/** 用户能否看到/抢这个红包：范围、可见人群、性别、年龄、爱好、黑名单 */
	boolean canSee(JSONObject e, JSONObject u, double lat, double lng) {
		String pub = e.getString("UserId"), uid = u.getString("Id");
		if (!e.getBooleanValue("Paid")) return false;
		if (eq(pub, uid)) return true;
		int rt = e.getIntValue("RadiusType");
		JSONObject reg = rt >= 4 && rt <= 6 ? region(lat, lng) : null;
		boolean inRange = rt <= 3 ? dist(lat, lng, e.getDoubleValue("Latitude"), e.getDoubleValue("Longitude")) <= RANGE[Math.max(0, rt)]
				: rt == 4 ? eq(reg.get("CountyId"), e.get("CountyId")) : rt == 5 ? eq(reg.get("CityId"), e.get("CityId"))
				: rt != 6 || eq(reg.get("ProvinceId"), e.get("ProvinceId"));
		int vu = e.getIntValue("VisibleUser"), sex = e.getIntValue("ScreenSex");
		boolean people = vu == 1 ? eq(u.get("ParentId"), pub) : vu == 3 ? follows(uid, pub) : vu != 4 || follows(pub, uid);
		boolean blocked = st.blacks.stream().anyMatch(b -> eq(b.get("UserId"), pub) && eq(b.get("BlackUserId"), uid));
		return inRange && people && !blocked && (sex == 0 || sex == u.getIntValue("Sex")) && ageFits(e.getString("ScreenAge"), u)
				&& hobbyFits(e.getString("ScreenHobby"), u.getString("HobbyIds"));
	}

	static boolean ageFits(String screen, JSONObject u) {
		Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(screen);
		if (!m.find()) return true;
		String birth = u.getString("BirthdayDate");
		if (birth.startsWith("1970")) return false;
		int age = Integer.parseInt(today().substring(0, 4)) - Integer.parseInt(birth.substring(0, 4));
		return age >= Integer.parseInt(m.group(1)) && age <= Integer.parseInt(m.group(2));
	}

	static boolean hobbyFits(String screen, String mine) {
		if (screen.replace("|", "").isEmpty()) return true;
		for (String h : screen.split("\\|"))
			if (!h.isEmpty() && mine.contains("|" + h + "|")) return true;
		return false;
	}

	/** 列表里的红包（RedEnvelopeList） */
	JSONObject envelopeItem(JSONObject e, JSONObject me, double lat, double lng) {
		String id = e.getString("Id"), uid = me.getString("Id");
		JSONObject pub = user(e.getString("UserId"));
		long ssdiff = 0;
		try {
			ssdiff = Math.max(0, (new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(e.getString("ReleaseTime")).getTime()
					- System.currentTimeMillis()) / 1000);
		} catch (Exception ignored) {
		}
		JSONObject j = pick(e, "Id", "UserId", "Title", "NewTitle", "Type", "Longitude", "Latitude", "RadiusType", "CityId",
				"CountyId", "ProvinceId", "ReleaseTime", "LookCount", "AddTime", "VisibleUser", "ScreenSex", "ImgList", "UrlAddress");
		j.put("UserName", name(pub));
		j.put("HeadImg", head(pub));
		j.put("Distance", dist(lat, lng, e.getDoubleValue("Latitude"), e.getDoubleValue("Longitude")));
		j.put("CommentCount", Store.where(st.comments, "RedId", id).size());
		j.put("GoodCount", Store.where(st.likes, "RedId", id).size());
		j.put("IsGood", mine(st.likes, "UserId", uid, "RedId", id));
		j.put("IsSnatch", mine(st.grabs, "UserId", uid, "RedId", id));
		j.put("IsHaveSurplus", grabsOf(e).size() < e.getIntValue("Count"));
		j.put("SSDIFF", ssdiff);
		return j;
	}

	/** 拆红包金额：随机，每份至少 1 分，总和等于总额 */
	static JSONArray split(double money, int count) {
		long fen = Math.round(money * 100);
		JSONArray shares = new JSONArray();
		for (int left = count; left > 1; left--) {
			long most = Math.min(fen - (left - 1), Math.max(1, 2 * fen / left));
			long s = 1 + (long) (RND.nextDouble() * most);
			s = Math.min(s, fen - (left - 1));
			shares.add(s / 100.0);
			fen -= s;
		}
		shares.add(fen / 100.0);
		return shares;
	}

	/** 发红包与续红包共用：建红包、下单，付款后红包生效并得到一个抽奖口令 */
	JSONObject release(Req r, String payTypeKey, JSONObject parent) {
		JSONObject u = r.me();
		double money = round2(r.d("money"));
		int count = r.i("count"), radius = Math.max(1, Math.min(7, r.i("radiusType")));
		check(money >= 1, "红包金额不能小于1元");
		check(count >= 1 && count <= Math.round(money * 100), "红包个数不正确");
		String release = r.s("releaseTime");
		if (release.isEmpty() || release.startsWith("0001")) release = now();
		JSONObject e = o("Id", st.id(), "UserId", u.getString("Id"), "Title", r.s("title"), "NewTitle", r.s("newTitle"),
				"UrlAddress", r.s("urlAddress"), "ImgList", JSON.toJSONString(saveImages(r.s("imgList"))),
				"Latitude", r.d("latitude"), "Longitude", r.d("longitude"), "RadiusType", radius, "Money", money, "Count", count,
				"VisibleUser", r.has("visibleUser") ? r.i("visibleUser") : 2, "ScreenAge", r.s("screenAge"), "ScreenSex", r.i("screenSex"),
				"ScreenHobby", r.s("screenHobby"), "ReleaseTime", release, "Type", release.compareTo(now()) > 0 ? 2 : 0,
				"AddTime", now(), "LookCount", 0, "Paid", false, "Shares", split(money, count), "ParentId", "0");
		if (parent != null) {
			for (String k : new String[] { "Title", "NewTitle", "UrlAddress", "ImgList", "VisibleUser", "ScreenAge", "ScreenSex", "ScreenHobby" })
				e.put(k, parent.get(k));
			e.put("ParentId", parent.getString("Id"));
		}
		e.putAll(region(e.getDoubleValue("Latitude"), e.getDoubleValue("Longitude")));
		e.remove("ProvinceName");
		e.remove("CityName");
		e.remove("CountyName");
		st.envelopes.add(e);
		String code = code(8);
		JSONObject order = pay(r, u, money, payTypeKey, "payPwd", 10, parent == null ? "发红包" : "续红包", () -> {
			e.put("Paid", true);
			st.redeemCodes.add(o("Id", st.id(), "UserId", u.getString("Id"), "RedeemCode", code, "Status", 0, "AddTime", now()));
		});
		order.put("RedeemCode", code);
		return order;
	}

	/** 今天到了开奖时间就开一次：在此之前得到的未开奖口令里随机抽一个中奖 */
	JSONObject lottery() {
		String time = today() + " " + st.data.getString("lotteryTime");
		JSONObject done = Store.find(st.lotteries, "Date", today());
		if (done != null || now().compareTo(time) < 0) return done;
		List<JSONObject> codes = filter(st.redeemCodes, c -> c.getIntValue("Status") == 0 && c.getString("AddTime").compareTo(time) < 0);
		JSONObject win = codes.isEmpty() ? null : codes.get(RND.nextInt(codes.size()));
		for (JSONObject c : codes) c.put("Status", c == win ? 2 : 1);
		if (win != null) book(user(win.getString("UserId")), "Money", st.data.getDoubleValue("lotteryPrize"), 4, "口令开奖", "0", "");
		done = o("Date", today(), "Result", win == null ? "今日无人中奖" : win.getString("RedeemCode"));
		st.lotteries.add(done);
		return done;
	}

	JSONObject notice(JSONObject n, String uid) {
		JSONObject j = pick(n, "Id", "Title", "Summary", "Contents", "AddTime");
		j.put("IsRead", st.reads.stream().anyMatch(x -> eq(x.get("UserId"), uid) && eq(x.get("DataId"), j.get("Id"))));
		return j;
	}

	List<JSONObject> notices(String uid) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject n : rows("notices")) l.add(notice(n, uid));
		return newest(l);
	}

	JSONObject article(String id) {
		JSONObject a = must(Store.find(st.articles, "Id", id), "内容不存在");
		JSONObject j = pick(a, "Id", "Title", "Contents", "CoverImgUrl", "UrlAddress", "AddTime", "EnumArticleGroup");
		j.put("ImgUrlList1", a.getJSONArray("ImgUrlList").isEmpty() ? null : a.getJSONArray("ImgUrlList"));
		j.put("ImgUrlList", JSON.toJSONString(a.getJSONArray("ImgUrlList")));
		return j;
	}

	@Override
	void routes(Map<String, Handler> m) {
		m.put("IndexService.asmx/GetIndexDataInfo", r -> {
			JSONObject u = r.me();
			double lat = r.d("latitude"), lng = r.d("longitude");
			u.put("Latitude", lat);
			u.put("Longitude", lng);
			u.put("LastOperationTime", now());
			JSONObject j = o("UserRedSnatchRange", u.getIntValue("RedSnatchRange"));
			j.putAll(region(lat, lng));
			JSONObject p = partnerOf(j.getString("CountyId")), pu = p == null ? null : user(p.getString("UserId"));
			j.put("IsHavePartner", pu != null);
			j.put("PartnerHeadImg", head(pu));
			j.put("PartnerName", name(pu));
			List<JSONObject> unread = filter(notices(u.getString("Id")), n -> !n.getBooleanValue("IsRead"));
			j.put("IsHaveNotRead", !unread.isEmpty());
			j.put("NoticeList", unread);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject e : st.envelopes)
				if (canSee(e, u, lat, lng)) list.add(envelopeItem(e, u, lat, lng));
			j.put("RedEnvelopesList", list);
			return j;
		});
		m.put("IndexService.asmx/ReleaseRedEnvelopes", r -> release(r, "paytype", null));
		m.put("MyService.asmx/RenewRedEnvelopes", r -> {
			JSONObject parent = envelope(r.s("parentId"));
			check(eq(parent.get("UserId"), r.me().get("Id")), "只能续费自己的红包");
			return release(r, "paytype", parent);
		});
		m.put("IndexService.asmx/GetRedEnvelopesDetail", r -> {
			JSONObject u = r.me(), e = envelope(r.s("id"));
			String id = e.getString("Id"), uid = u.getString("Id");
			e.put("LookCount", e.getIntValue("LookCount") + 1);
			JSONObject j = envelopeItem(e, u, u.getDoubleValue("Latitude"), u.getDoubleValue("Longitude"));
			List<JSONObject> gs = grabsOf(e), people = new ArrayList<>();
			for (JSONObject g : newest(gs)) {
				JSONObject gu = user(g.getString("UserId"));
				people.add(o("Id", g.getString("UserId"), "Name", name(gu), "HeadImg", head(gu), "Money", String.valueOf(g.get("Money")),
						"AddTime", g.getString("AddTime")));
			}
			JSONObject myGrab = Store.find(gs, "UserId", uid);
			JSONObject slot = st.slots.stream().filter(s -> eq(s.get("CountyId"), e.get("CountyId")) && !eq(s.get("DataId"), "0")
					&& daysLeft(s.getString("ExpireTime")) > 0).findFirst().orElse(null);
			JSONObject ad = slot == null ? null : Store.find(st.articles, "Id", slot.getString("DataId"));
			j.putAll(pick(e, "Count", "Money", "ScreenHobby"));
			j.put("Sex", user(e.getString("UserId")).getIntValue("Sex"));
			j.put("ReceivedCount", gs.size());
			j.put("ReceivedMoney", sum(gs, "Money"));
			j.put("RedMoney", myGrab == null ? 0 : myGrab.getDoubleValue("Money"));
			j.put("IsCollection", st.collections.stream().anyMatch(c -> eq(c.get("UserId"), uid) && eq(c.get("DataId"), id) && c.getIntValue("Type") == 0));
			j.put("AdverId", ad == null ? "" : ad.getString("Id"));
			j.put("AdverCenterImg", ad == null ? "" : ad.getString("CoverImgUrl"));
			j.put("AwardCode", "");
			j.put("UserList", people);
			j.put("CommList", new ArrayList<>());
			return j;
		});
		m.put("IndexService.asmx/RobRedEnvelopes", r -> {
			JSONObject u = r.me(), e = envelope(r.s("id"));
			String uid = u.getString("Id");
			List<JSONObject> gs = grabsOf(e);
			check(e.getString("ReleaseTime").compareTo(now()) <= 0, "红包还未到发放时间");
			check(!mine(st.grabs, "UserId", uid, "RedId", e.getString("Id")), "您已经抢过这个红包了");
			check(gs.size() < e.getIntValue("Count"), "手慢了，红包已被抢完");
			check(canSee(e, u, u.getDoubleValue("Latitude"), u.getDoubleValue("Longitude")), "您不在这个红包的领取范围内");
			double money = e.getJSONArray("Shares").getDoubleValue(gs.size());
			st.grabs.add(o("Id", st.id(), "RedId", e.getString("Id"), "UserId", uid, "Money", money, "AddTime", now()));
			book(u, "Money", money, 1, "抢红包", e.getString("UserId"), e.getString("CountyId"));
			// 粉丝收益：上级与上上级按比例得到佣金
			JSONObject p1 = user(u.getString("ParentId")), p2 = user(u.getString("GrandfatherId"));
			double[] rate = { st.data.getDoubleValue("fansRate1"), st.data.getDoubleValue("fansRate2") };
			JSONObject[] up = { p1, p2 };
			for (int i = 0; i < 2; i++)
				if (up[i] != null && round2(money * rate[i]) > 0) {
					add(up[i], "FansMoney", round2(money * rate[i]));
					st.commissions.add(o("UserId", up[i].getString("Id"), "FromUserId", uid, "Level", i + 1, "Money", round2(money * rate[i]),
							"AddTime", now()));
				}
			r.msg = "恭喜您抢到" + money + "元，已存入钱包";
			return null;
		});
		m.put("IndexService.asmx/RedEnvelopesGood", r -> {
			String uid = r.me().getString("Id"), id = envelope(r.s("id")).getString("Id");
			JSONObject like = Store.find(filter(st.likes, l -> eq(l.get("UserId"), uid)), "RedId", id);
			if (like != null) st.likes.remove(like);
			else st.likes.add(o("Id", st.id(), "UserId", uid, "RedId", id, "AddTime", now(), "IsRead", false));
			r.msg = like == null ? "点赞成功" : "已取消点赞";
			return null;
		});
		m.put("IndexService.asmx/RedEnvelopesCollection", r -> {
			String uid = r.me().getString("Id"), id = envelope(r.s("id")).getString("Id");
			JSONObject c = st.collections.stream().filter(x -> eq(x.get("UserId"), uid) && eq(x.get("DataId"), id) && x.getIntValue("Type") == 0)
					.findFirst().orElse(null);
			if (c != null) st.collections.remove(c);
			else st.collections.add(o("Id", st.id(), "UserId", uid, "DataId", id, "Type", 0, "AddTime", now()));
			r.msg = c == null ? "收藏成功" : "已取消收藏";
			return null;
		});
		m.put("IndexService.asmx/CommentRedEnvelopes", r -> {
			String uid = r.me().getString("Id"), id = envelope(r.s("id")).getString("Id");
			check(!r.s("contents").trim().isEmpty(), "请输入评论内容");
			st.comments.add(o("Id", st.id(), "RedId", id, "UserId", uid, "Contents", r.s("contents"), "AddTime", now(), "IsRead", false));
			r.msg = "评论成功";
			return null;
		});
		m.put("IndexService.asmx/GetCommentList", r -> {
			r.me();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : r.page(newest(Store.where(st.comments, "RedId", r.s("id"))))) {
				JSONObject cu = user(c.getString("UserId"));
				l.add(o("Id", c.getString("Id"), "UserId", c.getString("UserId"), "UserImg", head(cu), "UserName", name(cu),
						"Contents", c.getString("Contents"), "AddTime", c.getString("AddTime")));
			}
			return l;
		});
		m.put("IndexService.asmx/DeleteCommnet", r -> {
			JSONObject c = must(Store.find(st.comments, "Id", r.s("id")), "评论不存在");
			check(eq(c.get("UserId"), r.me().get("Id")), "只能删除自己的评论");
			st.comments.remove(c);
			r.msg = "评论已删除";
			return null;
		});
		m.put("IndexService.asmx/GetReportList", r -> st.data("reportReasons"));
		m.put("IndexService.asmx/SendReport", r -> {
			JSONObject u = r.me();
			envelope(r.s("dataId"));
			check(r.has("resonId"), "请选择举报原因");
			st.reports.add(o("Id", st.id(), "UserId", u.getString("Id"), "DataId", r.s("dataId"), "ResonId", r.s("resonId"),
					"Type", r.s("type"), "AddTime", now()));
			r.msg = "举报成功，我们会尽快核实处理";
			return null;
		});
		// 消息：收到的赞、评论（读过即标记已读）和系统公告
		m.put("IndexService.asmx/GetMessageInfo", r -> {
			String uid = r.me().getString("Id");
			return o("CommCount", received(st.comments, uid, false).stream().filter(c -> !c.getBooleanValue("IsRead")).count(),
					"GoodCount", received(st.likes, uid, false).stream().filter(c -> !c.getBooleanValue("IsRead")).count(),
					"SysCount", notices(uid).stream().filter(n -> !n.getBooleanValue("IsRead")).count());
		});
		m.put("IndexService.asmx/GetGiveTheThumbsList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : r.page(received(st.likes, r.me().getString("Id"), true))) {
				JSONObject j = messageItem(x);
				l.add(j);
			}
			return l;
		});
		m.put("IndexService.asmx/GetReceivedCommentList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : r.page(received(st.comments, r.me().getString("Id"), true))) {
				JSONObject j = messageItem(x), e = Store.find(st.envelopes, "Id", x.getString("RedId"));
				j.put("Contents", x.getString("Contents"));
				j.put("Title", e.getString("Title"));
				j.put("RedAddTime", e.getString("AddTime"));
				l.add(j);
			}
			return l;
		});
		m.put("IndexService.asmx/GetSystemMessageList", r -> r.page(notices(r.me().getString("Id"))));
		m.put("IndexService.asmx/GetSystemNoticeDetail", r -> {
			String uid = r.me().getString("Id");
			JSONObject n = must(Store.find(rows("notices"), "Id", r.s("id")), "公告不存在");
			if (!notice(n, uid).getBooleanValue("IsRead")) st.reads.add(o("UserId", uid, "DataId", r.s("id")));
			return notice(n, uid);
		});
		// 签到：今天签到得抽奖次数；本月之前漏签的日子可以补签
		m.put("IndexService.asmx/GetSignInList", r -> {
			JSONObject u = r.me();
			List<String> signed = signedDates(u), missed = new ArrayList<>();
			for (int d = 1; d < Integer.parseInt(today().substring(8)); d++) {
				String day = today().substring(0, 8) + (d < 10 ? "0" : "") + d;
				if (!signed.contains(day) && day.compareTo(u.getString("AddTime").substring(0, 10)) >= 0) missed.add(day);
			}
			return o("DrawCount", st.data.getIntValue("signInDraws"), "TodayIsSignIn", signed.contains(today()),
					"LuckDrawCount", u.getIntValue("LuckDrawCount"), "SignInContent", st.data.getString("signInContent"),
					"SignInRecord", signed, "SignInRecord1", missed);
		});
		m.put("IndexService.asmx/AddSignIn", r -> {
			JSONObject u = r.me();
			String day = r.s("time").startsWith("0001") || r.s("time").isEmpty() ? today() : r.s("time");
			check(!signedDates(u).contains(day), "您已经签到过了");
			check(day.matches("\\d{4}-\\d{2}-\\d{2}") && day.compareTo(today()) <= 0 && day.startsWith(today().substring(0, 8)), "只能补签本月的日期");
			st.signIns.add(o("Id", st.id(), "UserId", u.getString("Id"), "Date", day, "AddTime", now()));
			if (day.equals(today())) u.put("LuckDrawCount", u.getIntValue("LuckDrawCount") + st.data.getIntValue("signInDraws"));
			r.msg = day.equals(today()) ? "签到成功" : "补签成功";
			return null;
		});
		m.put("IndexService.asmx/GetPrizeList", r -> o("LuckDrawCount", r.me().getIntValue("LuckDrawCount"),
				"ActivityRules", st.data.getString("activityRules"), "PrizeList", st.data("prizes")));
		// 抽奖：按 Ratio 加权抽一个奖品；PrizeType 1 现金（DataInfo 元）进钱包，2 再得 DataInfo 次机会，0 未中奖
		m.put("IndexService.asmx/LuckDraw", r -> {
			JSONObject u = r.me();
			check(u.getIntValue("LuckDrawCount") > 0, "您的抽奖次数已用完");
			u.put("LuckDrawCount", u.getIntValue("LuckDrawCount") - 1);
			List<JSONObject> prizes = rows("prizes");
			double roll = RND.nextDouble() * prizes.stream().mapToDouble(p -> p.getDoubleValue("Ratio")).sum();
			JSONObject prize = prizes.get(prizes.size() - 1);
			for (JSONObject p : prizes)
				if ((roll -= p.getDoubleValue("Ratio")) < 0) {
					prize = p;
					break;
				}
			int type = prize.getIntValue("PrizeType");
			if (type == 1) book(u, "Money", prize.getDoubleValue("DataInfo"), 4, "抽奖奖励", "0", "");
			if (type == 2) u.put("LuckDrawCount", u.getIntValue("LuckDrawCount") + prize.getIntValue("DataInfo"));
			st.draws.add(o("Id", st.id(), "UserId", u.getString("Id"), "IsAwardPrize", type != 0,
					"DataContent", type == 0 ? "未中奖" : "抽中" + prize.getString("Name"), "AddTime", now()));
			r.msg = type == 0 ? "很遗憾，没有抽中" : "恭喜您抽中" + prize.getString("Name");
			return o("Id", prize.getString("Id"), "LuckDrawCount", u.getIntValue("LuckDrawCount"));
		});
		m.put("IndexService.asmx/GetWinningList", r -> r.page(newest(Store.where(st.draws, "UserId", r.me().getString("Id")))));
		m.put("MyService.asmx/GetRedeemCodeList", r -> {
			String uid = r.me().getString("Id");
			JSONObject done = lottery();
			return o("RedeemCodeList", r.page(newest(Store.where(st.redeemCodes, "UserId", uid))),
					"LotteryTime", today() + " " + st.data.getString("lotteryTime"), "IsLottery", done != null,
					"LotteryResult", done == null ? "" : done.getString("Result"));
		});
		m.put("IndexService.asmx/GetDataInfo", r -> o("AgeList", st.data("ages"), "HobbyList", st.data("hobbies")));
		m.put("IndexService.asmx/GetMCenterInfo", r -> o("LabelList", st.data("mcenterLabels"), "VideoList", st.data("mcenterVideos"),
				"BanList", st.data("banners")));
		m.put("IndexService.asmx/GetNewInformationList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : newest(Store.where(st.articles, "EnumArticleGroup", 1))) l.add(article(a.getString("Id")));
			return r.page(l);
		});
		m.put("IndexService.asmx/GetNewInformationDetail", r -> article(r.s("id")));
		m.put("IndexService.asmx/GetArticleDetail", r -> article(r.s("id")));
		m.put("IndexService.asmx/GetCompanySummaryInfo", r -> st.data.getString("companySummary"));
		m.put("IndexService.asmx/GetBuyRule", r -> o("Title", "购买规则", "Contents", st.data.getString("buyRule")));
		m.put("MyService.asmx/GetRedeemCodeRule", r -> st.data.getString("redeemCodeRule"));
		m.put("MyService.asmx/GetRenewExplain", r -> st.data.getString("renewExplain"));
		m.put("MyService.asmx/AboutMRedEnvelope", r -> st.data.getString("about"));
	}

	/** 某人已生效的红包，新的在前 */
	List<JSONObject> newestPaid(String uid) {
		return newest(filter(st.envelopes, e -> e.getBooleanValue("Paid") && eq(e.get("UserId"), uid)));
	}

	List<String> signedDates(JSONObject u) {
		List<String> l = new ArrayList<>();
		for (JSONObject s : Store.where(st.signIns, "UserId", u.getString("Id"))) l.add(s.getString("Date"));
		return l;
	}

	/** 别人对我发的红包的赞/评论；mark 为真时标记已读（返回的是标记前的状态） */
	List<JSONObject> received(List<JSONObject> t, String uid, boolean mark) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject x : newest(t)) {
			JSONObject e = Store.find(st.envelopes, "Id", x.getString("RedId"));
			if (e != null && eq(e.get("UserId"), uid) && !eq(x.get("UserId"), uid)) {
				JSONObject copy = (JSONObject) x.clone();
				l.add(copy);
				if (mark) x.put("IsRead", true);
			}
		}
		return l;
	}

	JSONObject messageItem(JSONObject x) {
		JSONObject xu = user(x.getString("UserId")), e = Store.find(st.envelopes, "Id", x.getString("RedId"));
		return o("Id", x.getString("Id"), "UserId", x.getString("UserId"), "DataId", x.getString("RedId"), "UserName", name(xu),
				"UserImg", head(xu), "AddTime", x.getString("AddTime"), "IsRead", x.getBooleanValue("IsRead"),
				"RedImgList1", JSON.parseArray(e.getString("ImgList"), String.class));
	}
}
