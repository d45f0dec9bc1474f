/*
 * Hosts tab fragments in one container, chosen by RadioGroup position, plus a publish button that
 * opens AddRedEnvelopeActivity. initData sends a logged-out user to LoginActivity and ends this
 * activity. Otherwise it selects the first tab, sets the push alias, logs into chat and requests
 * the app version. Presenter callbacks fan out: location and unread counts are posted on the event
 * bus, and a newer version opens an upgrade dialog.
 */
package cn.melvirio.mredenvelope;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BMapLocationActivity;
import cn.melvirio.mredenvelope.bean.Appversion;
import cn.melvirio.mredenvelope.bean.UnReadMessage;
import cn.melvirio.mredenvelope.chat.MyEMMessageListener;
import cn.melvirio.mredenvelope.dialog.AddRedEnvelopeSuccessDialog;
import cn.melvirio.mredenvelope.event.SignInEvent;
import cn.melvirio.mredenvelope.jpush.JPushUtils;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.presenter.MainPresenter;
import cn.melvirio.mredenvelope.ui.LoginActivity;
import cn.melvirio.mredenvelope.ui.fifth.FifthFragment;
import cn.melvirio.mredenvelope.ui.first.FirstFragment;
import cn.melvirio.mredenvelope.ui.fourth.FourthFragment;
import cn.melvirio.mredenvelope.ui.second.SecondFragment;
import cn.melvirio.mredenvelope.ui.third.activity.AddRedEnvelopeActivity;
import cn.melvirio.mredenvelope.view.MainView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseChatUtils;

import zm.bus.event.BusProvider;

/**
 * 主界面：首页、商家、发布、发现、我的。未登录时打开登录页
 */
public class MainActivity extends BMapLocationActivity<MainPresenter> implements MainView, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Recomputed from the three counts each time setUnReadMessage runs.
	 */
	public boolean isUnread;// 是否有未读消息

	private RadioGroup group_tab;
	private View dot;
	/**
	 * Slots are indexed by RadioGroup child position and filled lazily by showTab.
	 */
	private Fragment[] fragments = new Fragment[5];
	/**
	 * -1 means nothing is shown yet, so the first showTab has nothing to hide.
	 */
	private int currentTab = -1;
	/**
	 * Non-null only while registered with the chat client; onDestroy removes it.
	 */
	private MyEMMessageListener messageListener;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_main);
	}

	@Override
	public void initView() {
		group_tab = (RadioGroup) findViewById(R.id.group_tab);
		dot = findViewById(R.id.v_main_dot);
		group_tab.setOnCheckedChangeListener(this);
		findViewById(R.id.tv_main_publish).setOnClickListener(this);// 发布
	}

	@Override
	public MainPresenter initPresenter() {
		return new MainPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// Returning right after finish keeps the rest of the setup from running for a logged-out
		// user.
		if (!API.isLogin()) {
			startActivity(new Intent(mActivity, LoginActivity.class));
			finish();
			return;
		}
		((RadioButton) group_tab.getChildAt(0)).setChecked(true);
		// Checking the first button just before this has already shown tab 0 through
		// onCheckedChanged.
		JPushUtils.getInstance().setAlias(API.getUserId());
		loginChat();
		mPresenter.getVersion();
	}

	/**
	 * 登录环信，成功后接收新消息
	 */
	private void loginChat() {
		EaseChatUtils.getInstance(this).loginChat(API.getUserChatId(), API.getUserChatPwd(), new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Guards against registering the listener twice and against registering
						// once the activity is finishing.
						if (messageListener == null && !isFinishing()) {
							messageListener = new MyEMMessageListener(getApplicationContext());
							EMClient.getInstance().chatManager().addMessageListener(messageListener);
						}
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				// A failed chat login is only logged; nothing here retries it.
				AtyUtils.i("登录聊天", code + " " + error);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when initData bailed out to login; otherwise unread counts and user info are
		// refreshed on every return to this screen.
		if (API.isLogin() && mPresenter != null) {
			mPresenter.getUnReadMessage();
			mPresenter.getUserInfo(mActivity);
		}
	}

	@Override
	protected void onDestroy() {
		if (messageListener != null) {
			EMClient.getInstance().chatManager().removeMessageListener(messageListener);
			messageListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is a view id; converting it to the child position makes the layout order
		// decide which fragment slot is used.
		showTab(group.indexOfChild(group.findViewById(checkedId)));
	}

	private void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// Fragments are hidden, not removed, so each keeps its view and state across tab switches.
		if (currentTab >= 0 && fragments[currentTab] != null) {
			transaction.hide(fragments[currentTab]);
		}
		if (fragments[index] == null) {
			fragments[index] = createTab(index);
			transaction.add(R.id.fl_main, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		// Lets the switch commit even after state has been saved; the change may then be lost if
		// the activity is restored from that state.
		transaction.commitAllowingStateLoss();
		currentTab = index;
	}

	private Fragment createTab(int index) {
		// Index 4, and any index without its own case, gets FifthFragment.
		switch (index) {
		case 0:
			return new FirstFragment();
		case 1:
			return new SecondFragment();
		case 3:
			return new FourthFragment();
		default:
			return new FifthFragment();
		}
	}

	/**
	 * Only the publish button is registered, so any click opens AddRedEnvelopeActivity with
	 * request code 1, which onActivityResult matches.
	 */
	@Override
	public void onClick(View v) {
		// 发布红包
		startActivityForResult(new Intent(mActivity, AddRedEnvelopeActivity.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog appears only for request 1 with RESULT_OK and a non-empty "code" extra; a
		// cancelled result shows nothing.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			String code = data.getStringExtra("code");
			if (!TextUtils.isEmpty(code)) {
				new AddRedEnvelopeSuccessDialog(mActivity).showAddRedEnvelopeSuccessDialog(code);
			}
		}
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		// The raw BDLocation goes out on the bus before the coordinates are uploaded.
		BusProvider.getInstance().post(location);
		mPresenter.uploadLocation(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void uploadLocationSuccess() {
		AtyUtils.i("上传用户坐标", MyApplication.latitude + "," + MyApplication.longitude);
	}

	@Override
	public void setUnReadMessage(UnReadMessage data) {
		// Any positive total sets the flag, e.g. counts 0, 2, 0 give true; the whole object is
		// posted on the bus either way.
		isUnread = data.SysCount + data.CommCount + data.GoodCount > 0;
		BusProvider.getInstance().post(data);
	}

	@Override
	public void showDot(boolean show) {
		// GONE rather than INVISIBLE, so the hidden dot takes no space.
		dot.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setSignIn(boolean isSignIn) {
		// The sign-in state is relayed on the bus wrapped in a SignInEvent.
		BusProvider.getInstance().post(new SignInEvent(isSignIn));
	}

	@Override
	public void setVersion(Appversion appversion) {
		// An empty version counts as 1 and a non-numeric one makes parseInt throw; the dialog
		// appears only when this exceeds the installed version code.
		int versionCode = TextUtils.isEmpty(appversion.AndroidVersion) ? 1 : Integer.parseInt(appversion.AndroidVersion);
		if (versionCode > AtyUtils.getVersionCode(mActivity)) {
			DefaultHintDialog upgradeDialog = new DefaultHintDialog(mActivity);
			// For a forced update, any dismissal of the dialog finishes this activity.
			if (appversion.AndroidIsUpdate) {
				// 强制更新：关闭对话框即退出
				upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
			}
			upgradeDialog.showHintDialog2("版本升级", appversion.AndroidContents, new ConfirmHintDialogListener() {
				@Override
				public void clickConfirmButton() {
					// The download link is the server file path appended to API.IMAGE_URL, opened
					// in a browser.
					AtyUtils.openBrowser(mActivity, API.IMAGE_URL + appversion.AndroidFilePath);
				}
			});
		}
	}
}
