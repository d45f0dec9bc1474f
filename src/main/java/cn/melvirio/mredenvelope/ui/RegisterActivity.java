/*
 * One screen serves three flows, chosen by the "type" extra: registering, resetting a password and
 * binding a phone after a third-party login. The user first requests a code, which stores the
 * phone, starts the countdown and asks the presenter for the code. The presenter's answer is kept
 * through setVerifyCode. register() then validates every field and calls one of three presenter
 * methods. Each success path ends in bindPhoneSuccess, which returns phone and pwd with RESULT_OK
 * to the calling activity.
 */
package cn.melvirio.mredenvelope.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.VerifyCode;
import cn.melvirio.mredenvelope.presenter.RegisterPresenter;
import cn.melvirio.mredenvelope.view.RegisterView;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterView,
		View.OnClickListener {

	private EditText et_register_phone, et_register_code, et_register_pwd1, et_register_pwd2,
			et_register_invite;
	private CheckBox cb_register_pwd1, cb_register_pwd2;
	private TextView tv_register_code, tv_register_ok, tv_register_agreement;
	private LinearLayout ll_register_agreement, ll_register_invite;

	private int type, third_type;// 类型：1注册，2重置密码，3第三方登录绑定手机号
	private String open_id;

	@Override
	public void initIntent(Intent intent) {
		// A missing type or third_type defaults to 1, and open_id is null unless the caller
		// supplied it, which LoginActivity does only for type 3.
		type = intent.getIntExtra("type", 1);
		third_type = intent.getIntExtra("third_type", 1);
		open_id = intent.getStringExtra("open_id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// This relies on type having been set by initIntent already; a type outside 1 to 3 leaves
		// the title unset.
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black);
		switch (type) {
		case 1:
			builder.setTitle("注册");
			break;
		case 2:
			builder.setTitle("重置密码");
			break;
		case 3:
			builder.setTitle("绑定手机号");
			break;
		}
		return builder.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_register);
	}

	@Override
	public void initView() {
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		tv_register_code = (TextView) findViewById(R.id.tv_register_code);
		et_register_pwd1 = (EditText) findViewById(R.id.et_register_pwd1);
		cb_register_pwd1 = (CheckBox) findViewById(R.id.cb_register_pwd1);
		et_register_pwd2 = (EditText) findViewById(R.id.et_register_pwd2);
		cb_register_pwd2 = (CheckBox) findViewById(R.id.cb_register_pwd2);
		ll_register_invite = (LinearLayout) findViewById(R.id.ll_register_invite);
		et_register_invite = (EditText) findViewById(R.id.et_register_invite);
		tv_register_ok = (TextView) findViewById(R.id.tv_register_ok);
		ll_register_agreement = (LinearLayout) findViewById(R.id.ll_register_agreement);
		tv_register_agreement = (TextView) findViewById(R.id.tv_register_agreement);
		cb_register_pwd1.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_register_pwd1));
		cb_register_pwd2.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_register_pwd2));
		tv_register_code.setOnClickListener(this);
		tv_register_ok.setOnClickListener(this);
		tv_register_agreement.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Type 3 shows the invite row but makes the agreement row INVISIBLE, which keeps its
		// space; type 2 uses GONE for both, so they take no space.
		if (type == 1) {
			et_register_pwd1.setHint("设置登录密码");
			et_register_pwd2.setHint("确认登录密码");
			ll_register_invite.setVisibility(View.VISIBLE);
			tv_register_ok.setText("注册");
			ll_register_agreement.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			et_register_pwd1.setHint("设置新密码");
			et_register_pwd2.setHint("确认新密码");
			ll_register_invite.setVisibility(View.GONE);
			tv_register_ok.setText("提交");
			ll_register_agreement.setVisibility(View.GONE);
		} else if (type == 3) {
			et_register_pwd1.setHint("设置登录密码");
			et_register_pwd2.setHint("确认登录密码");
			ll_register_invite.setVisibility(View.VISIBLE);
			tv_register_ok.setText("注册");
			ll_register_agreement.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public RegisterPresenter initPresenter() {
		return new RegisterPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_code:
			if (AtyUtils.isTextEmpty(et_register_phone)) {
				AtyUtils.showShort(mActivity, "请输入手机号", false);
			} else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
				AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
			} else {
				phone = AtyUtils.getText(et_register_phone);
				countDown(tv_register_code);
				// Type 2 requests code kind 2, and types 1 and 3 request kind 1. The phone saved
				// above is later compared with the field to detect a changed number.
				mPresenter.getVerifyCode(type != 2 ? 1 : 2, phone);
			}
			break;
		case R.id.tv_register_agreement:
			startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
			break;
		case R.id.tv_register_ok:
			register();
			break;
		}
	}

	/**
	 * Set from the presenter's VerifyCode; register() refuses to continue while this is empty.
	 */
	private String code;

	@Override
	public void setVerifyCode(VerifyCode verifyCode) {
		if (verifyCode != null) {
			code = verifyCode.code;
		}
	}

	private String phone, pwd;

	/**
	 * Checks run in a fixed order, and the first failure shows a toast. For example, if a code was
	 * requested for one number and the field now holds another, the user is told to request a new
	 * code.
	 */
	private void register() {
		if (TextUtils.isEmpty(code)) {
			AtyUtils.showShort(mActivity, "请先获取验证码", false);
		} else if (AtyUtils.isTextEmpty(et_register_phone)) {
			AtyUtils.showShort(mActivity, "请输入手机号", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (!TextUtils.equals(phone, AtyUtils.getText(et_register_phone))) {
			AtyUtils.showShort(mActivity, "更换手机号需重新获取验证码", false);
		} else if (AtyUtils.isTextEmpty(et_register_code)) {
			AtyUtils.showShort(mActivity, "请输入验证码", false);
		} else if (AtyUtils.isTextEmpty(et_register_pwd1)) {
			AtyUtils.showShort(mActivity, "请输入密码", false);
		} else if (AtyUtils.isTextEmpty(et_register_pwd2)) {
			AtyUtils.showShort(mActivity, "请再次输入密码", false);
		} else if (!AtyUtils.isSameText(et_register_pwd1, et_register_pwd2)) {
			AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
		} else {
			// The invite text may be empty; type 2 does not send it.
			pwd = AtyUtils.getText(et_register_pwd1);
			String invite = AtyUtils.getText(et_register_invite);
			String smsCode = AtyUtils.getText(et_register_code);
			if (type == 1) {
				mPresenter.register(phone, pwd, invite, smsCode);
			} else if (type == 2) {
				mPresenter.findPwd(phone, pwd, smsCode);
			} else if (type == 3) {
				mPresenter.bindPhone(phone, pwd, invite, third_type, open_id, smsCode);
			}
		}
	}

	@Override
	public void registerSuccess(String phone, String pwd) {
		// Goes through bindPhoneSuccess so that registering, resetting and binding all return the
		// same result shape to the caller.
		bindPhoneSuccess(phone, pwd, 0, null);
	}

	@Override
	public void findPwdSuccess(String phone, String pwd) {
		bindPhoneSuccess(phone, pwd, 0, null);
	}

	@Override
	public void bindPhoneSuccess(String phone, String pwd, int type, String open_id) {
		// LoginActivity reads these phone and pwd extras under request code 1 and logs in with
		// them.
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		intent.putExtra("pwd", pwd);
		setResult(RESULT_OK, intent);
		finish();
	}
}
