// Stands in for the backend's MyService.asmx: profile, wallet, withdrawals, addresses, collections, histories, help and feedback.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 我的：资料、钱包、提现、收货地址、收藏、红包记录、支付密码、帮助、反馈、版本 */
class MyApi extends Base {

	private final IndexApi index;

	MyApi(Store st, IndexApi index) {
		super(st);
		this.index = index;
	}

	JSONObject address(Req r, JSONObject a) {
		check(!r.s("Name").trim().isEmpty(), "请输入收货人姓名");
		check(!r.s("Phone").trim().isEmpty(), "请输入联系电话");
		check(!r.s("Address").trim().isEmpty(), "请输入详细地址");
		a.putAll(o("Name", r.s("Name"), "Phone", r.s("Phone"), "ProvinceName", r.s("Province"), "CityName", r.s("City"),
				"DistrictName", r.s("District"), "Address", r.s("Address"), "Latitude", String.valueOf(r.d("Latitude")),
				"Longitude", String.valueOf(r.d("Longitude"))));
		if (r.s("IsDefault").equals("true")) makeDefault(a);
		return a;
	}

	void makeDefault(JSONObject a) {
		for (JSONObject x : Store.where(st.addresses, "UserId", a.getString("UserId"))) x.put("IsDefault", x == a);
	}

	JSONObject myAddress(Req r, String key) {
		JSONObject a = must(Store.find(st.addresses, "Id", r.s(key)), "地址不存在");
		check(eq(a.get("UserId"), r.me().get("Id")), "地址不存在");
		return a;
	}

	@Override
	void routes(Map<String, Handler> m) {
		m.put("MyService.asmx/GetUserInfo", r -> userInfo(r.me()));
		m.put("MyService.asmx/GetMyInfo", r -> {
			JSONObject u = r.me(), info = userInfo(u);
			String id = u.getString("Id");
			return o("IsHaveCheck", info.get("IsHaveCheck"), "IsHaveCheck1", info.get("IsHaveCheck1"),
					"CashCouponCount", String.valueOf(filter(st.coupons, c -> eq(c.get("UserId"), id) && c.getIntValue("CouponStatus") == 0).size()),
					"CollectionCount", String.valueOf(Store.where(st.collections, "UserId", id).size()),
					"ImgCount", String.valueOf(Store.where(st.album, "UserId", id).size()),
					"ReleaseCount", String.valueOf(index.newestPaid(id).size()));
		});
		m.put("MyService.asmx/UpdateUserInfo", r -> {
			JSONObject u = r.me();
			check(!r.s("name").trim().isEmpty(), "请输入昵称");
			List<String> names = new ArrayList<>();
			for (JSONObject h : rows("hobbies"))
				if (r.s("hobbyIds").contains("|" + h.getString("Id") + "|")) names.add(h.getString("DataContent"));
			String birthday = r.s("birthday").isEmpty() ? "1970-01-01" : r.s("birthday").substring(0, 10);
			u.putAll(o("HeadImg", saveImage(r.s("headImg"), u.getString("HeadImg")), "Name", r.s("name"), "Autograph", r.s("autograph"),
					"Sex", r.i("sex"), "BirthdayDate", birthday + " 00:00:00", "HobbyIds", r.s("hobbyIds"), "HobbyNames", String.join(",", names)));
			r.msg = "资料已保存";
			return null;
		});
		m.put("SellerManage.asmx/CheckValidateCode", r -> {
			checkSms(r.me().getString("Phone"), r.s("validateCode"));
			r.msg = "验证成功";
			return null;
		});
		m.put("SellerManage.asmx/UpdatePayPwd", r -> {
			check(r.s("newPwd").matches("\\d{6}"), "支付密码为6位数字");
			r.me().put("PayPassWord", r.s("newPwd"));
			r.msg = "支付密码设置成功";
			return null;
		});
		// ---------- 钱包 ----------
		m.put("MyService.asmx/GetMyMoneyInfo", r -> pick(r.me(), "Money", "FansMoney"));
		m.put("MyService.asmx/GetIncomeList", r -> {
			String id = r.me().getString("Id");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : newest(filter(st.ledger, x -> eq(x.get("UserId"), id) && eq(x.get("Account"), "Money"))))
				l.add(pick(x, "Id", "UserId", "Money", "RecordType", "RecordTypeStr", "AddTime"));
			return r.page(l);
		});
		m.put("MyService.asmx/GetCashWithdrawalExplain", r -> {
			JSONObject u = r.me();
			return o("Money", u.getDoubleValue(ACCOUNTS[2 - Math.max(0, Math.min(2, r.i("type")))]), "WithdrawalExplain",
					st.data.getString("withdrawalExplain"), "NickName", u.getString("NickName"), "WithdrawalMoneyList", st.data("withdrawalAmounts"));
		});
		m.put("MyService.asmx/CashWithdrawal", r -> {
			JSONObject u = r.me(), option = must(Store.find(rows("withdrawalAmounts"), "Id", r.s("id")), "请选择提现金额");
			String account = ACCOUNTS[2 - Math.max(0, Math.min(2, r.i("type")))];
			double amount = option.getDoubleValue("DataContent");
			boolean alipay = r.i("transferType") == 1;
			check(!u.getString("PayPassWord").isEmpty(), "请先设置支付密码");
			check(u.getString("PayPassWord").equals(r.s("payPassWord")), "支付密码错误");
			check(u.getDoubleValue(account) >= amount, "可用余额不足");
			check(!alipay || r.has("aliPay") && r.has("trueName"), "请填写支付宝账号和真实姓名");
			check(alipay || !u.getString("OpenID").isEmpty(), "请先绑定微信");
			book(u, account, -amount, 11, "提现", "0", "");
			st.withdrawals.add(o("Id", st.id(), "UserId", u.getString("Id"), "Account", account, "Amount", amount,
					"WithdrawTypeStr", alipay ? "提现到支付宝" : "提现到微信", "Status", 0, "AliPay", r.s("aliPay"), "TrueName", r.s("trueName"),
					"AddTime", now()));
			r.msg = "提现申请已提交，请等待到账";
			return null;
		});
		m.put("MyService.asmx/GetWithdrawList", r -> r.page(newest(Store.where(st.withdrawals, "UserId", r.me().getString("Id")))));
		// ---------- 收货地址 ----------
		m.put("MyService.asmx/AddAddressInfo", r -> {
			JSONObject u = r.me(), a = o("Id", st.id(), "UserId", u.getString("Id"), "IsDefault", false, "AddTime", now());
			st.addresses.add(a);
			try {
				address(r, a);
			} catch (Fail f) {
				st.addresses.remove(a);
				throw f;
			}
			if (Store.where(st.addresses, "UserId", u.getString("Id")).size() == 1) a.put("IsDefault", true);
			r.msg = "收货地址已添加";
			return null;
		});
		m.put("MyService.asmx/UpdateAddressInfo", r -> {
			address(r, myAddress(r, "AddressID"));
			r.msg = "收货地址已修改";
			return null;
		});
		m.put("MyService.asmx/UpdateDefaultAddress", r -> {
			makeDefault(myAddress(r, "ID"));
			r.msg = "已设为默认地址";
			return null;
		});
		m.put("MyService.asmx/DeleteAddressInfo", r -> {
			st.addresses.remove(myAddress(r, "ID"));
			r.msg = "收货地址已删除";
			return null;
		});
		m.put("MyService.asmx/GetAddressList", r -> {
			List<JSONObject> l = newest(Store.where(st.addresses, "UserId", r.me().getString("Id")));
			l.sort((a, b) -> Boolean.compare(b.getBooleanValue("IsDefault"), a.getBooleanValue("IsDefault")));
			return l;
		});
		// ---------- 收藏与红包记录 ----------
		m.put("MyService.asmx/GetMyCollectionList", r -> {
			JSONObject u = r.me();
			int type = r.i("type");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : newest(filter(st.collections, c -> eq(c.get("UserId"), u.get("Id")) && c.getIntValue("Type") == type))) {
				if (type == 0) {
					JSONObject e = index.envelopeItem(Store.find(st.envelopes, "Id", c.getString("DataId")), u, 0, 0);
					l.add(pick(e, "Id", "Title", "ImgList", "GoodCount", "CommentCount", "IsGood"));
				} else {
					JSONObject s = Store.find(st.shops, "Id", c.getString("DataId"));
					JSONObject j = pick(s, "Id", "ImgUrl", "Name", "Address");
					j.put("Distance", dist(r.d("latitude"), r.d("longitude"), s.getDoubleValue("Latitude"), s.getDoubleValue("Longitude")));
					l.add(j);
				}
			}
			return r.page(l);
		});
		m.put("MyService.asmx/GetRedEnvelopesHistoryList", r -> {
			JSONObject u = r.me();
			String id = u.getString("Id");
			List<JSONObject> mine = index.newestPaid(id), grabbed = newest(Store.where(st.grabs, "UserId", id)), list = new ArrayList<>();
			List<JSONObject> rows = new ArrayList<>();
			if (r.i("type") == 0) for (JSONObject g : grabbed) rows.add(Store.find(st.envelopes, "Id", g.getString("RedId")));
			else rows = mine;
			for (JSONObject e : r.page(rows)) {
				JSONObject j = pick(index.envelopeItem(e, u, 0, 0), "Id", "Title", "AddTime", "LookCount", "CommentCount", "GoodCount", "IsGood");
				j.put("ImgUrlList", JSON.parseArray(e.getString("ImgList"), String.class));
				j.put("RedEnvelopesId", e.getString("Id"));
				list.add(j);
			}
			List<JSONObject> toMe = filter(st.grabs, g -> mine.stream().anyMatch(e -> eq(e.get("Id"), g.get("RedId"))));
			return o("SumUserCount", toMe.stream().map(g -> g.getString("UserId")).distinct().count(), "SumMoney", sum(mine, "Money"),
					"SumGrabMoney", sum(grabbed, "Money"), "DaySumGrabMoney", sum(filter(grabbed, g -> g.getString("AddTime").startsWith(today())), "Money"),
					"RedEnvelopeList", list);
		});
		// ---------- 其他 ----------
		m.put("MyService.asmx/ReleaseFeedBack", r -> {
			check(!r.s("contents").trim().isEmpty(), "请输入内容");
			st.feedbacks.add(o("Id", st.id(), "UserId", r.me().getString("Id"), "Contents", r.s("contents"), "ContactWay", r.s("contactWay"),
					"Type", r.s("type"), "AddTime", now()));
			r.msg = "提交成功，感谢您的反馈";
			return null;
		});
		m.put("MyService.asmx/GetHelpCenterList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject h : rows("help")) l.add(pick(h, "Id", "Title"));
			return r.page(l);
		});
		m.put("MyService.asmx/GetHelpDetail", r -> must(Store.find(rows("help"), "Id", r.s("id")), "内容不存在"));
		m.put("MyService.asmx/GetInvitationInfo", r -> o("InvitationCode", r.me().getString("InvitationCode"), "QrCodeImg", qrCode(r)));
		m.put("MyService.asmx/GetAppVersion", r -> st.data.getJSONObject("appVersion"));
	}
}
