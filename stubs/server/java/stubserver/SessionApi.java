// Stands in for the backend's SessionService.asmx and CommonService.asmx: accounts, log-in, tokens and SMS codes.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** 账号：注册、登录、微信、找回密码、改手机、短信验证码 */
class SessionApi extends Base {

	SessionApi(Store st) {
		super(st);
	}

	@Override
	void routes(Map<String, Handler> m) {
		m.put("CommonService.asmx/SendSms", r -> {
			String phone = r.s("Phone");
			int method = r.i("Method");
			check(phone.matches("1\\d{10}"), "请输入正确的手机号");
			if (method == 2 || method == 4 || method == 5) must(st.user(phone), "该手机号未注册");
			if (method == 3) check(st.user(phone) == null, "该手机号已被绑定");
			// The six-digit code is only stored in st.sms for checkSms to compare later, and no
			// text message is sent here, whereas the backend's SendSms delivers the code to the
			// phone.
			st.sms.put(phone, code(6));
			r.msg = "验证码已发送，请注意查收";
			return null;
		});
		m.put("SessionService.asmx/Register", r -> {
			String phone = r.s("Phone");
			check(st.user(phone) == null, "该手机号已注册");
			check(!r.s("Password").isEmpty(), "请输入密码");
			checkSms(phone, r.s("smsCode"));
			JSONObject u = newUser(phone);
			u.put("UserPassword", r.s("Password"));
			u.put("Name", "用户" + phone.substring(phone.length() - 4));
			try {
				invite(u, r.s("inviteCode"));
			} catch (Fail f) {
				st.users.remove(u);
				throw f;
			}
			r.msg = "注册成功";
			return null;
		});
		m.put("SessionService.asmx/PasswordLogin", r -> {
			JSONObject u = must(st.user(r.s("Phone")), "该手机号未注册");
			check(u.getString("UserPassword").equals(r.s("Password")), "密码错误");
			r.msg = "登录成功";
			return login(u);
		});
		m.put("SessionService.asmx/WeChatLogin", r -> {
			check(r.has("openid"), "微信授权失败");
			JSONObject u = Store.find(st.users, "OpenID", r.s("openid"));
			if (u == null) {
				u = newUser("");
				u.put("OpenID", r.s("openid"));
				u.put("NickName", r.s("nickName"));
				u.put("Name", r.s("nickName"));
			}
			r.msg = "登录成功";
			return login(u);
		});
		m.put("SessionService.asmx/BindingWechat", r -> {
			JSONObject u = r.me(), other = Store.find(st.users, "OpenID", r.s("openid"));
			check(r.has("openid"), "微信授权失败");
			check(other == null || other == u, "该微信已绑定其他账号");
			u.put("OpenID", r.s("openid"));
			u.put("NickName", r.s("nickName"));
			r.msg = "绑定微信成功";
			return null;
		});
		m.put("SessionService.asmx/ResetPassword", r -> {
			JSONObject u = must(st.user(r.s("Phone")), "该手机号未注册");
			check(!r.s("Password").isEmpty(), "请输入新密码");
			checkSms(r.s("Phone"), r.s("smsCode"));
			u.put("UserPassword", r.s("Password"));
			r.msg = "密码已重置";
			return null;
		});
		m.put("SessionService.asmx/CheckPhone", r -> {
			checkSms(r.me().getString("Phone"), r.s("validateCode"));
			r.msg = "验证成功";
			return null;
		});
		m.put("SessionService.asmx/CheckTokenIsUser", r -> {
			r.me();
			r.msg = "登录状态有效";
			return null;
		});
		// 微信新用户绑定手机：手机号已注册时并入该账号
		m.put("SessionService.asmx/BindPhone", r -> {
			JSONObject u = r.me(), owner = st.user(r.s("Phone"));
			check(r.s("Phone").matches("1\\d{10}"), "请输入正确的手机号");
			check(!r.s("Password").isEmpty(), "请输入密码");
			check(owner == null || owner.getString("OpenID").isEmpty(), "该手机号已绑定其他微信");
			checkSms(r.s("Phone"), r.s("smsCode"));
			if (owner != null && owner != u) {
				owner.put("OpenID", u.getString("OpenID"));
				owner.put("NickName", u.getString("NickName"));
				st.users.remove(u);
				u = owner;
			} else {
				u.put("Phone", r.s("Phone"));
				invite(u, r.s("inviteCode"));
			}
			u.put("UserPassword", r.s("Password"));
			r.msg = "绑定手机号成功";
			return null;
		});
		m.put("SessionService.asmx/UpdatePwd", r -> {
			JSONObject u = r.me();
			check(u.getString("UserPassword").equals(r.s("oldPwd")), "原密码错误");
			check(r.has("newPwd"), "请输入新密码");
			u.put("UserPassword", r.s("newPwd"));
			r.msg = "登录密码修改成功";
			return null;
		});
		m.put("SessionService.asmx/UpdatePhone", r -> {
			JSONObject u = r.me();
			check(st.user(r.s("phone")) == null, "该手机号已被绑定");
			checkSms(r.s("phone"), r.s("validateCode"));
			u.put("Phone", r.s("phone"));
			r.msg = "手机号修改成功";
			return null;
		});
		m.put("SessionService.asmx/UpdateUserPosition", r -> {
			JSONObject u = r.me();
			u.put("Latitude", r.d("latitude"));
			u.put("Longitude", r.d("longitude"));
			u.put("LastOperationTime", now());
			r.msg = "位置已更新";
			return null;
		});
		m.put("SessionService.asmx/GetUserAgreement", r -> o("Title", "用户注册协议", "Contents", st.data.getString("userAgreement")));
	}
}
