package cn.melvirio.mredenvelope;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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

	private static final String[] TAB_NAMES = { "首页", "商家", "发布", "发现", "我的" };

	public boolean isUnread;// 是否有未读消息

	private int containerId;
	private RadioGroup group_tab;
	private View dot;
	private Fragment[] fragments = new Fragment[5];
	private int currentTab = -1;
	private MyEMMessageListener messageListener;

	@Override
	public void initContent(Bundle savedInstanceState) {
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		FrameLayout container = new FrameLayout(this);
		containerId = View.generateViewId();
		container.setId(containerId);
		content.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));

		FrameLayout bottom = new FrameLayout(this);
		bottom.setBackgroundColor(0xffffffff);
		group_tab = new RadioGroup(this);
		group_tab.setOrientation(LinearLayout.HORIZONTAL);
		ColorStateList colors = new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
				new int[] { ContextCompat.getColor(this, R.color.colorTheme), ContextCompat.getColor(this, R.color.colorTextHint) });
		for (int i = 0; i < TAB_NAMES.length; i++) {
			TextView tab = i == 2 ? new TextView(this) : new RadioButton(this);
			tab.setId(View.generateViewId());
			tab.setTag(i);
			tab.setText(TAB_NAMES[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(colors);
			if (tab instanceof RadioButton) {
				((RadioButton) tab).setButtonDrawable(null);
			} else {
				tab.setOnClickListener(this);// 发布
			}
			group_tab.addView(tab, new RadioGroup.LayoutParams(0, -1, 1));
		}
		bottom.addView(group_tab, new FrameLayout.LayoutParams(-1, AtyUtils.dip2px(this, 50)));

		dot = new View(this);
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		shape.setColor(0xffff3b30);
		dot.setBackground(shape);
		dot.setVisibility(View.GONE);
		int size = AtyUtils.dip2px(this, 8);
		FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.TOP);
		dotParams.setMargins(0, AtyUtils.dip2px(this, 8), getResources().getDisplayMetrics().widthPixels / 15, 0);
		bottom.addView(dot, dotParams);
		content.addView(bottom, new LinearLayout.LayoutParams(-1, -2));
		setContent(content);
	}

	@Override
	public void initView() {
		group_tab.setOnCheckedChangeListener(this);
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
		if (!API.isLogin()) {
			startActivity(new Intent(mActivity, LoginActivity.class));
			finish();
			return;
		}
		((RadioButton) group_tab.getChildAt(0)).setChecked(true);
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
						if (messageListener == null && !isFinishing()) {
							messageListener = new MyEMMessageListener(getApplicationContext());
							EMClient.getInstance().chatManager().addMessageListener(messageListener);
						}
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				AtyUtils.i("登录聊天", code + " " + error);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		View tab = group.findViewById(checkedId);
		if (tab != null) {
			showTab((Integer) tab.getTag());
		}
	}

	private void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		if (currentTab >= 0 && fragments[currentTab] != null) {
			transaction.hide(fragments[currentTab]);
		}
		if (fragments[index] == null) {
			fragments[index] = createTab(index);
			transaction.add(containerId, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commitAllowingStateLoss();
		currentTab = index;
	}

	private Fragment createTab(int index) {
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

	@Override
	public void onClick(View v) {
		// 发布红包
		startActivityForResult(new Intent(mActivity, AddRedEnvelopeActivity.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			String code = data.getStringExtra("code");
			if (!TextUtils.isEmpty(code)) {
				new AddRedEnvelopeSuccessDialog(mActivity).showAddRedEnvelopeSuccessDialog(code);
			}
		}
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		BusProvider.getInstance().post(location);
		mPresenter.uploadLocation(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void uploadLocationSuccess() {
		AtyUtils.i("上传用户坐标", MyApplication.latitude + "," + MyApplication.longitude);
	}

	@Override
	public void setUnReadMessage(UnReadMessage data) {
		isUnread = data.SysCount + data.CommCount + data.GoodCount > 0;
		BusProvider.getInstance().post(data);
	}

	@Override
	public void showDot(boolean show) {
		dot.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setSignIn(boolean isSignIn) {
		BusProvider.getInstance().post(new SignInEvent(isSignIn));
	}

	@Override
	public void setVersion(Appversion appversion) {
		int versionCode = TextUtils.isEmpty(appversion.AndroidVersion) ? 1 : Integer.parseInt(appversion.AndroidVersion);
		if (versionCode > AtyUtils.getVersionCode(mActivity)) {
			DefaultHintDialog upgradeDialog = new DefaultHintDialog(mActivity);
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
					AtyUtils.openBrowser(mActivity, API.IMAGE_URL + appversion.AndroidFilePath);
				}
			});
		}
	}
}
