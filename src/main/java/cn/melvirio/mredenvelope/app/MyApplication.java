/*
 * Initializes the app's third-party services when the application starts and holds process-wide
 * static state that other classes read and write. initApplication, the base-class hook, sets up
 * Baidu Map, JPush, ShareSDK, the JSON key names, Bugly crash reporting and finally the EaseUI
 * chat setup. The location fields are filled by BMapLocationActivity.onReceiveLocation after a
 * successful fix and keep their empty or zero defaults until then.
 */
package cn.melvirio.mredenvelope.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.mredenvelope.chat.MyEaseGroupProfileProvider;
import cn.melvirio.mredenvelope.chat.MyEaseImageLoader;
import cn.melvirio.mredenvelope.chat.MyEaseUserProfileProvider;
import cn.melvirio.mredenvelope.jpush.JPushUtils;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends AfApplication {

	public static boolean isTestPay = false;

	/**
	 * Created at most once per process and kept static, so a repeated initChat call reuses the
	 * same providers instead of building new ones.
	 */
	public static MyEaseUserProfileProvider userProvider;
	public static MyEaseGroupProfileProvider groupProvider;

	public static MyLocationData locData;
	public static double latitude, longitude;
	public static String province = "", city = "", district = "", street = "", address = "";

	public static String ProvinceName = "", CityName = "", CountyName = "";
	public static String provinceId = "0", cityId = "0", countyId = "0";

	/**
	 * HTML prefix that limits images to the container width with proportional height and opens a
	 * div with a 10px side margin; content is appended after it.
	 */
	public static final String addData = "<style>"
			+ " img { max-width:100% ; height:auto;}"
			+ " </style><div style=\"margin:0 10px;\">";
	/**
	 * Data-URI prefix to put before a bare base64 JPEG string so it can be used as an image
	 * source.
	 */
	public static String base64Header = "data:image/jpeg;base64,";

	@Override
	public void initApplication() {
		// MultiDex is also installed in attachBaseContext, which runs earlier in startup.
		MultiDex.install(this);
		// 百度地图初始化
		SDKInitializer.initialize(getApplicationContext());
		// 极光推送初始化
		JPushUtils.getInstance().init(getApplicationContext(), false);
		// ShareSDK初始化
		ShareSDK.initSDK(this);
		// 设置解析的json键名
		JsonUtils.init("Code", "Message", "Data");
		AtyUtils.isDebug = false;

		// 腾讯bugly，建议第三个参数改为Debug模式或者release模式；上报地址可由设置 bugly.server 指定
		if (System.getProperty("bugly.server") != null) CrashReport.setServerUrl(System.getProperty("bugly.server"));
		CrashReport.initCrashReport(getApplicationContext(),
				"YOUR_BUGLY_APP_ID", false);
		// Chat setup runs last, after the other SDKs are initialized.
		initChat();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(base);
	}

	private void initChat() {
		// 初始化环信
		if (EaseUI.getInstance().init(this, null)) {
			EaseUI.getInstance().setImageLoader(new MyEaseImageLoader(this));
			if (userProvider == null) {
				userProvider = new MyEaseUserProfileProvider(this);
			}
			EaseUI.getInstance().setUserProfileProvider(userProvider);
			if (groupProvider == null) {
				groupProvider = new MyEaseGroupProfileProvider(this);
			}
			EaseUI.getInstance().setGroupProfileProvider(groupProvider);

			EaseAvatarOptions avatarOptions = new EaseAvatarOptions();
			avatarOptions.setAvatarShape(1);
			EaseUI.getInstance().setAvatarOptions(avatarOptions);
		}
	}
}
