/*
 * Settings screen for the signed-in user. initView finds each row and sends all taps to onClick,
 * which opens other screens, clears the cache, offers an upgrade or logs out. initData loads the
 * saved sound switch, the cache size and the installed version name, then asks the presenter for
 * the latest version. The presenter answers through setVersion, which stores the result and shows
 * the tv_new badge when the server's version code is higher. The upgrade row relies on that badge
 * and on the stored appversion, so it only offers a download after setVersion has found a newer
 * build.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.Appversion;
import cn.melvirio.mredenvelope.presenter.VersionPresenter;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.view.VersionView;
import cn.melvirio.mredenvelope.net.API;

public class SettingActivity extends BaseActivity<VersionPresenter> implements
		VersionView, OnClickListener {

	private LinearLayout ll_clear_cache;
	private TextView tv_clear_cache;
	private LinearLayout ll_upgrade_app;
	private TextView tv_upgrade_app;
	/**
	 * Hidden until setVersion finds a newer version; onClick reads its visibility as the "upgrade
	 * available" flag.
	 */
	private TextView tv_new;
	private TextView tv_exit_app;
	private TextView tv_update_address;
	private TextView tv_update_pwd;
	private TextView tv_update_pay_pwd;
	private TextView tv_update_phone;
	private TextView tv_update_album;// 更新相册
	private TextView tv_black_list;// 黑名单
	private CheckBox cb_update_voice;// 收到打开提示音
	private TextView tv_feed_back;// 意见反馈
	private TextView tv_about_us;// 关于我们
	private TextView tv_business_cooperation;// 商务合作

	/**
	 * Last value passed to setVersion; the upgrade dialog takes its text and download path from
	 * here.
	 */
	private Appversion appversion;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black).setTitle("设置").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_setting);
	}

	@Override
	public void initView() {
		tv_update_address = (TextView) findViewById(R.id.tv_update_address);
		tv_update_pwd = (TextView) findViewById(R.id.tv_update_pwd);
		tv_update_pay_pwd = (TextView) findViewById(R.id.tv_update_pay_pwd);
		tv_update_phone = (TextView) findViewById(R.id.tv_update_phone);
		tv_update_album = (TextView) findViewById(R.id.tv_update_album);
		cb_update_voice = (CheckBox) findViewById(R.id.cb_update_voice);
		tv_black_list = (TextView) findViewById(R.id.tv_black_list);
		tv_feed_back = (TextView) findViewById(R.id.tv_feed_back);
		tv_about_us = (TextView) findViewById(R.id.tv_about_us);
		tv_business_cooperation = (TextView) findViewById(R.id.tv_business_cooperation);
		ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
		tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
		ll_upgrade_app = (LinearLayout) findViewById(R.id.ll_upgrade_app);
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_upgrade_app = (TextView) findViewById(R.id.tv_upgrade_app);
		tv_exit_app = (TextView) findViewById(R.id.tv_exit_app);

		tv_update_address.setOnClickListener(this);
		tv_update_pwd.setOnClickListener(this);
		tv_update_pay_pwd.setOnClickListener(this);
		tv_update_phone.setOnClickListener(this);
		tv_update_album.setOnClickListener(this);
		tv_black_list.setOnClickListener(this);
		tv_feed_back.setOnClickListener(this);
		tv_about_us.setOnClickListener(this);
		tv_business_cooperation.setOnClickListener(this);
		ll_clear_cache.setOnClickListener(this);
		ll_upgrade_app.setOnClickListener(this);
		tv_exit_app.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_clear_cache:
			try {
				// The check compares the formatted size text, not a number, so only the exact
				// string "0.0Byte" counts as empty.
				if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity),
						"0.0Byte")) {
					AtyUtils.showShort(mActivity, "已清除全部缓存!", true);
				} else {
					// The size is read again after clearing. The label and toast change only if it
					// now reads "0.0Byte", so a clear that leaves data behind shows nothing.
					AtyUtils.clearAllCache(mActivity);
					if (TextUtils.equals(
							AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {
						tv_clear_cache.setText(AtyUtils
								.getTotalCacheSize(mActivity));
						// Duration 0 is Toast.LENGTH_SHORT. The toast is centered and its view is
						// replaced by an image.
						Toast toast = Toast.makeText(mActivity, "清除成功啦！", 0);
						toast.setGravity(Gravity.CENTER, 0, 0);
						ImageView cacheImage = new ImageView(mActivity);
						cacheImage.setImageResource(R.drawable.delete_cache);
						toast.setView(cacheImage);
						toast.show();
					}
				}
			} catch (Exception e) {
				// Errors from measuring or clearing are only printed, so the tap just has no
				// visible effect.
				e.printStackTrace();
			}
			break;
		case R.id.ll_upgrade_app:
			// The badge is made visible only in setVersion after a non-null appversion is stored,
			// so the dialog below has data to read.
			if (tv_new.getVisibility() == View.VISIBLE) {
				DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
				dialog.showHintDialog2("版本升级", appversion.AndroidContents,
						new ConfirmHintDialogListener() {

							@Override
							public void clickConfirmButton() {
								// The download address is API.IP joined with the server's relative
								// file path, and it is handed to a browser.
								AtyUtils.openBrowser(mActivity, API.IP
										+ appversion.AndroidFilePath);
							}
						});
			} else {
				AtyUtils.showShort(mActivity, "当前是最新版", false);
			}
			break;
		case R.id.tv_business_cooperation:
			// The feedback screen also serves business cooperation, marked by type extra 1; the
			// plain feedback row below sends no type.
			startActivity(new Intent(mActivity, FeedBackActivity.class)
					.putExtra("type", 1));
			break;
		case R.id.tv_update_address:
			startActivity(new Intent(mActivity, AddressListActivity.class));
			break;
		case R.id.tv_black_list:
			startActivity(new Intent(mActivity, UserBlackListActivity.class));
			break;
		case R.id.tv_update_pwd:
			startActivity(new Intent(mActivity, UpdatePwdActivity.class));
			break;
		case R.id.tv_update_pay_pwd:
			startActivity(new Intent(mActivity, UpdatePayPwdActivity1.class));
			break;
		case R.id.tv_update_phone:
			startActivity(new Intent(mActivity, UpdatePhoneActivity.class));
			break;
		case R.id.tv_update_album:
			startActivity(new Intent(mActivity, UpdateAlbumActivity.class));
			break;
		case R.id.tv_feed_back:
			startActivity(new Intent(mActivity, FeedBackActivity.class));
			break;
		case R.id.tv_about_us:
			startActivity(new Intent(mActivity, WebViewActivity.class).putExtra(
					"type", 13));
			break;
		case R.id.tv_exit_app:
			DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
			dialog.showHintDialog2("确定退出M红包？", new ConfirmHintDialogListener() {

				@Override
				public void clickConfirmButton() {
					// User data is cleared first. A loading indicator then runs for a fixed 2 *
					// 1000 = 2000 ms before the screen finishes with RESULT_OK for the caller.
					clearUserData();
					showLoading("正在退出...");
					tv_exit_app.postDelayed(new Runnable() {

						@Override
						public void run() {
							dismissLoading();
							AtyUtils.showShort(mActivity, "退出成功", false);
							setResult(Activity.RESULT_OK);
							finish();
						}
					}, 2 * 1000);
				}
			});
			break;
		}
	}

	@Override
	public VersionPresenter initPresenter() {
		return new VersionPresenter();
	}

	@Override
	public void onAttachView() {
		// Binds this activity as the presenter's view, so results such as setVersion come back to
		// this screen.
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// 提示音开关
		boolean is_play_voice = (boolean) SpUtils.getData(mActivity,
				"is_play_voice", true);
		// The key is_play_voice defaults to true, so the sound switch starts checked until the
		// user first turns it off.
		cb_update_voice.setChecked(is_play_voice);
		// The listener is attached after setChecked, so loading the stored value does not write it
		// back; each later toggle is saved at once.
		cb_update_voice
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SpUtils.putData(mActivity, "is_play_voice", isChecked);
					}
				});
		// 清除缓存
		try {
			tv_clear_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shows the installed version name with a "V" prefix; the presenter call that follows
		// fetches the server's version for setVersion.
		tv_upgrade_app.setText("V" + AtyUtils.getVersionName(mActivity));
		// 检测版本更新
		mPresenter.getVersion();
	}

	@Override
	public void setVersion(Appversion appversion) {
		// The value is stored even when it is null. This method can show the badge but never hides
		// it.
		this.appversion = appversion;
		if (appversion != null) {
			// An empty AndroidVersion counts as 1, otherwise the text is parsed as an integer.
			// Example: server "12" against an installed code of 11 shows the badge, while 11
			// against 11 does not.
			int versionCode = TextUtils.isEmpty(appversion.AndroidVersion) ? 1
					: Integer.parseInt(appversion.AndroidVersion);
			if (versionCode > AtyUtils.getVersionCode(mActivity)) {
				tv_new.setVisibility(View.VISIBLE);
			}
		}
	}
}
