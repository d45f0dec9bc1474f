/*
 * Runs the login screen: it checks the phone and password typed in, hands them to LoginPresenter,
 * and can also start a WeChat third-party login through ShareSdkUtils with this activity as the
 * listener. Presenter results come back through the LoginView callbacks. A login without a WeChat
 * OpenID goes to BindWxActivity, and a third-party login without a phone goes to RegisterActivity
 * in binding mode. Both screens report back through onActivityResult, which fills in the fields
 * again and retries. On start, initData asks for the server's app version, and setVersion offers
 * an upgrade when that version is newer.
 */
package cn.melvirio.mredenvelope.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.EditOnCheckedChangeListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.MainActivity;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.Appversion;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.presenter.LoginPresenter;
import cn.melvirio.mredenvelope.share.ShareSdkUtils;
import cn.melvirio.mredenvelope.view.LoginView;
import cn.melvirio.mredenvelope.net.API;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView,
		View.OnClickListener, PlatformActionListener {

	private EditText et_login_phone, et_login_pwd;
	private CheckBox cb_login_pwd;
	private TextView tv_login_ok, tv_login_register, tv_login_find_pwd;
	private ImageView iv_login_wx;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("登录").create();
	}

	@Override
	public boolean enableSliding() {
		return false;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_login);
	}

	@Override
	public void initView() {
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		cb_login_pwd = (CheckBox) findViewById(R.id.cb_login_pwd);
		tv_login_ok = (TextView) findViewById(R.id.tv_login_ok);
		tv_login_register = (TextView) findViewById(R.id.tv_login_register);
		tv_login_find_pwd = (TextView) findViewById(R.id.tv_login_find_pwd);
		iv_login_wx = (ImageView) findViewById(R.id.iv_login_wx);
	}

	@Override
	public void initData() {
		// The version request is sent first; its answer arrives later in setVersion, independent
		// of the click listeners set up below.
		mPresenter.getVersion();
		cb_login_pwd.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_login_pwd));
		tv_login_ok.setOnClickListener(this);
		tv_login_register.setOnClickListener(this);
		tv_login_find_pwd.setOnClickListener(this);
		iv_login_wx.setOnClickListener(this);
	}

	@Override
	public LoginPresenter initPresenter() {
		return new LoginPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_ok:
			// The trimmed texts are stored in the phone and pwd fields before validation; login()
			// checks the EditTexts but sends these stored values.
			phone = AtyUtils.getText(et_login_phone);
			pwd = AtyUtils.getText(et_login_pwd);
			login();
			break;
		case R.id.tv_login_register:
			// Request code 1 is shared by the register, reset-password and phone-binding flows,
			// because onActivityResult handles all three the same way by reading the phone and pwd
			// extras.
			startActivityForResult(new Intent(mActivity, RegisterActivity.class)
					.putExtra("type", 1), 1);
			break;
		case R.id.tv_login_find_pwd:
			startActivityForResult(new Intent(mActivity, RegisterActivity.class)
					.putExtra("type", 2), 1);
			break;
		case R.id.iv_login_wx:
			// The authorization result comes back through onComplete, onError or onCancel, and
			// each of them posts its work with runOnUiThread before touching views.
			ShareSdkUtils.thirdLogin(Wechat.NAME, this);
			break;
		}
	}

	/**
	 * Hold the credentials of the last login attempt; onActivityResult overwrites them with values
	 * returned by RegisterActivity.
	 */
	private String phone, pwd;

	/**
	 * The checks run in order: empty phone, then phone format through AtyUtils.isMobile, then
	 * empty password. The first failure shows a toast and stops, so the presenter is called only
	 * when all three pass.
	 */
	private void login() {
		if (AtyUtils.isTextEmpty(et_login_phone)) {
			AtyUtils.showShort(mActivity, "请输入手机号", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_login_phone))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (AtyUtils.isTextEmpty(et_login_pwd)) {
			AtyUtils.showShort(mActivity, "请输入登录密码", false);
		} else {
			mPresenter.login(phone, pwd);
		}
	}

	@Override
	public void loginSuccess(UserInfo user) {
		// A null user is ignored without feedback. An empty OpenID sends the user to
		// BindWxActivity under request code 999; otherwise the user is saved and the main screen
		// opens.
		if (user != null) {
			if (TextUtils.isEmpty(user.OpenID)) {
				AtyUtils.showShort(mActivity, "请先绑定微信", false);
				startActivityForResult(new Intent(mActivity, BindWxActivity.class).putExtra("user",
						user), 999);
			} else {
				user.saveUserInfo(mActivity);
				loginChat(user);
			}
		}
	}

	/**
	 * Sets the is_login preference to true, then opens MainActivity and finishes this screen, so
	 * Back does not return to login.
	 */
	private void loginChat(UserInfo user) {
		AtyUtils.showShort(mActivity, "登录成功", false);
		SpUtils.putData(mActivity, "is_login", true);
		startActivity(new Intent(mActivity, MainActivity.class));
		finish();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only action value 8 is handled; a callback with any other action does nothing.
		if (action == 8) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoading();
					AtyUtils.showShort(mActivity, "取消授权", false);
				}
			});
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == 8) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoading();
					// An error still leads to a login when the platform's PlatformDb already holds
					// a non-empty user id; otherwise it shows a failure toast.
					if (platform != null && platform.getDb() != null) {
						if (!TextUtils.isEmpty(platform.getDb().getUserId())) {
							toThirdLogin(platform);
						} else {
							AtyUtils.showShort(mActivity, "授权失败", false);
						}
					} else {
						AtyUtils.showShort(mActivity, "授权失败", false);
					}
				}
			});
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (action == 8) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoading();
					AtyUtils.showShort(mActivity, "授权成功，正在登录...", false);
					toThirdLogin(platform);
				}
			});
		}
	}

	/**
	 * Maps the platform to the presenter's type code: QQ becomes 1 and Wechat becomes 2. Any other
	 * platform, a null platform or a missing presenter sends nothing.
	 */
	private void toThirdLogin(Platform platform) {
		if (platform != null) {
			PlatformDb platDB = platform.getDb();
			String userId = platDB.getUserId();
			String nickName = platDB.getUserName();
			String userPic = platDB.getUserIcon();
			String userGender = platDB.getUserGender();
			AtyUtils.i("第三方登录", userId);
			if (mPresenter != null) {
				if (TextUtils.equals(QQ.NAME, platform.getName())) {
					mPresenter.thirdLogin(1, userId, nickName, userPic, userGender);
				} else if (TextUtils.equals(Wechat.NAME, platform.getName())) {
					mPresenter.thirdLogin(2, userId, nickName, userPic, userGender);
				}
			}
		}
	}

	@Override
	public void thirdLoginSuccess(int type, String open_id, UserInfo user) {
		// The type values are the codes chosen in toThirdLogin. The preference flag is set even
		// when the user is null.
		switch (type) {
		case 1:
			SpUtils.putData(mActivity, "is_login_qq", true);
			break;
		case 2:
			SpUtils.putData(mActivity, "is_login_wx", true);
			break;
		}
		if (user != null) {
			// A user with no phone has its SessionToken stored as user_token and is sent to
			// RegisterActivity with type 3, carrying open_id and third_type for the binding.
			// Otherwise loginSuccess runs, which still applies the OpenID check.
			if (TextUtils.isEmpty(user.Phone)) {
				SpUtils.putData(mActivity, "user_token", user.SessionToken);
				AtyUtils.showShort(mActivity, "请先绑定手机号", false);
				startActivityForResult(new Intent(mActivity, RegisterActivity.class)
						.putExtra("type", 3).putExtra("open_id", open_id).putExtra("third_type",
								type), 1);
			} else {
				loginSuccess(user);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, after registering, the returned phone and pwd fill both fields, the cursor
		// moves to the end of the phone, and login() validates again before calling the presenter.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			phone = data.getStringExtra("phone");
			pwd = data.getStringExtra("pwd");
			et_login_phone.setText(phone);
			et_login_pwd.setText(pwd);
			et_login_phone.setSelection(et_login_phone.getText().length());
			login();
		}
		if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
			// If BindWxActivity returns no user, the method calls itself with request code 1 to
			// log in from the phone and pwd extras in the same data. Otherwise loginSuccess
			// repeats its OpenID check.
			UserInfo user = (UserInfo) data.getSerializableExtra("user");
			if (user == null) {
				onActivityResult(1, resultCode, data);
			} else {
				loginSuccess(user);
			}
		}
	}

	@Override
	public void setVersion(Appversion appversion) {
		if (appversion != null) {
			// An empty AndroidVersion counts as 1, so no dialog appears unless the installed code
			// is 0. For example, a value of "12" against an installed 11 shows the dialog.
			int versionCode = TextUtils.isEmpty(appversion.AndroidVersion) ? 1 : Integer
					.parseInt(appversion.AndroidVersion);
			if (versionCode > AtyUtils.getVersionCode(mActivity)) {
				DefaultHintDialog upgradeDialog = new DefaultHintDialog(mActivity);
				if (appversion.AndroidIsUpdate) {
					// forced update: closing the dialog closes the login screen
					upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
				}
				// Confirming opens the browser at API.IP followed by AndroidFilePath.
				upgradeDialog.showHintDialog2("版本升级", appversion.AndroidContents,
						new ConfirmHintDialogListener() {
							@Override
							public void clickConfirmButton() {
								AtyUtils.openBrowser(mActivity, API.IP
										+ appversion.AndroidFilePath);
							}
						});
			}
		}
	}
}
