/*
 * Screen that binds the current user's account to WeChat. It needs a UserInfo extra named "user"
 * and finishes at once without one. Tapping the bind button starts a WeChat authorization through
 * ShareSdkUtils, with this activity as the listener. On success, or on an error that still left a
 * user id on the platform, it sends the session token and WeChat profile to the presenter. When
 * the presenter reports success, it updates the user, returns it as the result and finishes.
 */
package cn.melvirio.mredenvelope.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.presenter.BindWxPresenter;
import cn.melvirio.mredenvelope.share.ShareSdkUtils;
import cn.melvirio.mredenvelope.view.BindWxView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * 绑定微信
 */
public class BindWxActivity extends BaseActivity<BindWxPresenter> implements View.OnClickListener, BindWxView, PlatformActionListener {
	
	private UserInfo user;
	
	@Override
	public void initIntent(Intent intent) {
		// toBindAccount and bindWxSuccess both dereference user, so finishing here keeps them from
		// running with a null user.
		user = (UserInfo) intent.getSerializableExtra("user");
		if (user == null) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle("绑定微信").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_bind_wx);
	}

	@Override
	public void initView() {
		findViewById(R.id.tv_bind_wx).setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public BindWxPresenter initPresenter() {
		return new BindWxPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bind_wx:
			ShareSdkUtils.thirdLogin(Wechat.NAME, this);
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		//登录取消（action 8：获取用户信息）
		if (action == 8) {
			// ShareSDK callbacks are moved onto the UI thread before dismissing the loading
			// indicator or showing a toast.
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
	public void onError(final Platform platform, int action, Throwable t) {
		//登录失败
		if (action == 8) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissLoading();
					// An error can still leave a stored user id on the platform; in that case
					// binding goes ahead as if authorization had succeeded.
					if (platform != null && platform.getDb() != null && 
							!TextUtils.isEmpty(platform.getDb().getUserId())) {
						// 已获取到用户资料
						toBindAccount(platform);
					} else {
						AtyUtils.showShort(mActivity, "授权失败", false);
					}
				}
			});
		}
		
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		//登录成功
		if (action == 8) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissLoading();
					AtyUtils.showShort(mActivity, "授权成功，正在绑定...", false);
					toBindAccount(platform);
				}
			});
		}
	}

	/**
	 * 绑定第三方账号
	 */
	private void toBindAccount(Platform platform) {
		if (platform != null) {
			PlatformDb platDB = platform.getDb();
			String userId = platDB.getUserId(); // userId
			String nickName = platDB.getUserName(); // 呢称
			String userPic = platDB.getUserIcon(); // 头像url
			String userGender = platDB.getUserGender(); // 性别
			AtyUtils.i("第三方绑定", userId);
			// A QQ platform does nothing here. Only a WeChat platform reaches the presenter, and
			// only once a presenter exists.
			if (TextUtils.equals(QQ.NAME, platform.getName())) {// QQ登录不在此绑定
			} else if (TextUtils.equals(Wechat.NAME, platform.getName())) {// 微信登录
				if (mPresenter != null) {
					mPresenter.bindWx(user.SessionToken, userId, nickName, userPic, userGender);
				}
			}
		}
	}
	
	@Override
	public void bindWxSuccess(String user_id, String wx_openid, String nickName, String userPic, String userGender) {
		// The flag is saved before the id check, so it is set even when the returned id does not
		// match.
		SpUtils.putData(mActivity, "is_login_wx", true);
		// The user is updated and returned only when user_id equals the session token sent to
		// bindWx; otherwise the screen stays open.
		if (TextUtils.equals(user_id, user.SessionToken)) {
			user.OpenID = wx_openid;
			user.NickName = nickName;
			setResult(RESULT_OK, new Intent().putExtra("user", user));
			finish();
		}
	}

}
