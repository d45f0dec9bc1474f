/*
 * Gives each screen a shared shell and lifecycle. onCreate loads af_activity_base itself, then
 * runs the subclass hooks so that the titlebar and content exist before initView, and the
 * presenter exists before initData. REQUEST_TAG groups this screen's network requests so onDestroy
 * can cancel them, and getRequestTag hands the same tag to presenters through IBaseView. Loading
 * feedback goes to the single DefaultLoadingDialog. An optional left-edge fling closes the screen,
 * checked in dispatchTouchEvent before child views see the touch. Permission results are forwarded
 * to PermissionsManager so its callbacks fire.
 */
package cn.melvirio.aframework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.dialog.DefaultLoadingDialog;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.view.IBaseView;
import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

/**
 * Activity基类。onCreate中依次调用：initIntent、initTitlebar（放在内容上方）、initContent、initView、
 * initPresenter和onAttachView、initData。没有setContent时内容区是id为fl_fragment的FrameLayout。
 * 创建时注册到事件总线和AtyManager，销毁时注销、presenter解绑并取消本页面的请求。
 */
public abstract class AfActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {

	/**
	 * Request code passed by requestAllPermissions; onRequestPermissionsResult forwards every
	 * result whatever its code.
	 */
	private static final int REQUEST_PERMISSIONS = 0x61;

	protected Activity mActivity;
	protected P mPresenter;
	protected FragmentManager mFragmentManager;
	/**
	 * Class name plus hex hash, for example com.x.MainActivity@1b6d3586, so two open instances of
	 * the same screen normally get different tags and one's onDestroy leaves the other's requests
	 * alone.
	 */
	protected String REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(hashCode());
	protected BaseTitlebar titlebar;

	private ViewGroup fl_fragment;
	private GestureDetector slidingDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mFragmentManager = getSupportFragmentManager();
		AtyManager.getInstance().addActivity(this);
		BusProvider.getInstance().register(this);
		// The base frame becomes the window content here; subclasses add their own layout into
		// fl_fragment through setContent instead.
		super.setContentView(R.layout.af_activity_base);
		// Must be found before initContent runs, because setContent adds into this container.
		fl_fragment = (ViewGroup) findViewById(R.id.fl_fragment);
		initIntent(getIntent());
		titlebar = initTitlebar();
		// The titlebar goes into its own slot of the base layout, above the content area.
		if (titlebar != null) {
			((ViewGroup) findViewById(R.id.af_fl_titlebar)).addView(titlebar);
		}
		initContent(savedInstanceState);
		initView();
		// The presenter is created after initView, so it may rely on views set up there;
		// onAttachView is skipped for a null presenter, which the default initPresenter returns.
		mPresenter = initPresenter();
		if (mPresenter != null) {
			onAttachView();
		}
		initData();
		// The detector exists only when enabled; dispatchTouchEvent checks for null, so screens
		// without sliding pass every touch straight through.
		if (enableSliding()) {
			initSliding();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels this screen's tagged requests before the presenter is detached, so no more
		// responses arrive for it.
		ZmVolley.cancelAll(REQUEST_TAG);
		if (mPresenter != null) {
			mPresenter.onDetach();
		}
		BusProvider.getInstance().unregister(this);
		AtyManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void initIntent(Intent intent) {
	}

	/**
	 * 返回null时没有标题栏
	 */
	public BaseTitlebar initTitlebar() {
		return null;
	}

	public abstract void initContent(Bundle savedInstanceState);

	public abstract void initView();

	public P initPresenter() {
		return null;
	}

	/**
	 * onCreate calls this only when mPresenter is non-null; a subclass that calls it elsewhere
	 * needs the same check.
	 */
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	public abstract void initData();

	/**
	 * 是否可以从屏幕左边缘向右滑动关闭页面
	 */
	public abstract boolean enableSliding();

	private void initSliding() {
		// 30 dp in pixels: on a density-3 screen the fling must start within 90 px of the left
		// edge.
		final float edge = 30 * getResources().getDisplayMetrics().density;
		slidingDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Accepts a fling that starts in the edge strip, moves right more than twice its
				// vertical drift, and goes faster than 1000 px per second. For example, x going
				// from 40 to 400 with 100 px of vertical drift gives 360 > 200 and passes.
				if (e1 != null && e1.getX() < edge && e2.getX() - e1.getX() > 2 * Math.abs(e2.getY() - e1.getY())
						&& velocityX > 1000) {
					finish();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true consumes the event, so child views never see a touch the detector used as
		// the closing fling.
		if (slidingDetector != null && slidingDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 把布局放入内容区
	 */
	protected void setContent(int layoutResId) {
		// attachToRoot true puts the inflated views straight into fl_fragment, keeping the layout
		// params from the XML.
		LayoutInflater.from(this).inflate(layoutResId, fl_fragment, true);
	}

	protected void setContent(View view) {
		// Views added in code fill the content area in both directions.
		fl_fragment.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void showLoading(String msg) {
		DefaultLoadingDialog.getInstance().showLoading(this, msg);
	}

	@Override
	public void dismissLoading() {
		DefaultLoadingDialog.getInstance().dismissLoading();
	}

	@Override
	public String getRequestTag() {
		return REQUEST_TAG;
	}

	/**
	 * Does nothing when no view holds focus, since the keyboard is hidden through the focused
	 * view's window token.
	 */
	protected void hideSoftKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 申请权限，全部获得时回调onGranted，有一个被拒绝时回调onDenied
	 */
	protected void requestPermissions(String[] permissions, PermissionsResultAction action) {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, action);
	}

	/**
	 * 申请清单中声明、还没有获得的全部权限
	 */
	protected void requestAllPermissions() {
		try {
			// Reads every permission declared in the app's own manifest; requestedPermissions is
			// null when none are declared, which the loop condition handles.
			String[] permissions = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			List<String> denied = new ArrayList<String>();
			for (int i = 0; permissions != null && i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					denied.add(permissions[i]);
				}
			}
			// No system prompt when every declared permission is already granted.
			if (!denied.isEmpty()) {
				ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), REQUEST_PERMISSIONS);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Requests made through requestPermissions, including those from an AfFragment hosted
		// here, get their onGranted or onDenied only after this forwarding.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
}
