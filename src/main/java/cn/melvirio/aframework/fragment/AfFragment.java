/*
 * Fragment counterpart of AfActivity, tied to the view lifecycle rather than the fragment's.
 * Registration, presenter attach and setup run in onCreateView; cancel, detach and unregister run
 * in onDestroyView. So a fragment whose view is destroyed and rebuilt, for example in a ViewPager,
 * goes through the whole cycle again and gets a new presenter. The loading, keyboard and
 * permission helpers all act through the host activity stored in onAttach.
 */
package cn.melvirio.aframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

import cn.melvirio.aframework.dialog.DefaultLoadingDialog;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

/**
 * Fragment基类。onCreateView中依次调用：initFragment（返回根布局）、initPresenter和onAttachView、
 * initView、initData。创建视图时注册到事件总线，视图销毁时注销、presenter解绑并取消本页面的请求。
 */
public abstract class AfFragment<P extends BasePresenter> extends Fragment implements IBaseView {

	protected Activity mActivity;
	protected P mPresenter;
	protected FragmentManager mFragmentManager;
	protected String REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(hashCode());

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The helpers below use this host, so they work only after onAttach.
		mActivity = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Child manager, for fragments nested inside this one.
		mFragmentManager = getChildFragmentManager();
		BusProvider.getInstance().register(this);
		View view = initFragment(inflater, container, savedInstanceState);
		// Here the presenter is created before initView, unlike in AfActivity, so it cannot rely
		// on views set up in initView.
		mPresenter = initPresenter();
		if (mPresenter != null) {
			onAttachView();
		}
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Runs when the view is destroyed, so requests still in flight then are cancelled even
		// though the fragment itself may live on.
		ZmVolley.cancelAll(REQUEST_TAG);
		if (mPresenter != null) {
			mPresenter.onDetach();
		}
		BusProvider.getInstance().unregister(this);
		super.onDestroyView();
	}

	public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public P initPresenter() {
		return null;
	}

	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	public abstract void initView(View view);

	public abstract void initData();

	/**
	 * 刷新页面上依赖外部状态的部分（如未读消息图标）
	 */
	public void notifyData() {
	}

	@Override
	public void showLoading(String msg) {
		// Built on the host activity, so the fragment and its host share one loading window.
		DefaultLoadingDialog.getInstance().showLoading(mActivity, msg);
	}

	@Override
	public void dismissLoading() {
		DefaultLoadingDialog.getInstance().dismissLoading();
	}

	@Override
	public String getRequestTag() {
		return REQUEST_TAG;
	}

	protected void hideSoftKeyboard() {
		View view = mActivity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 申请权限（结果由宿主AfActivity转交），全部获得时回调onGranted，有一个被拒绝时回调onDenied
	 */
	protected void requestPermissions(String[] permissions, PermissionsResultAction action) {
		// Results come back through the host activity's onRequestPermissionsResult, not the
		// fragment's.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mActivity, permissions, action);
	}
}
