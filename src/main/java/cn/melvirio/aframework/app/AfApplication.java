/*
 * Sets up process-wide state before any screen starts. The application context and a shared
 * ImageLoader go into static fields, ZmVolley is initialised with that context, and only then is
 * the subclass hook run, so initApplication can use all three.
 */
package cn.melvirio.aframework.app;

import android.app.Application;
import android.content.Context;

import zm.http.volley.ZmVolley;
import zm.imageloader.ImageLoader;

public abstract class AfApplication extends Application {

	public static Context appContext;
	public static ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		imageLoader = new ImageLoader();
		ZmVolley.init(appContext);
		initApplication();
	}

	/**
	 * 初始化应用（第三方SDK等）
	 */
	public abstract void initApplication();
}
