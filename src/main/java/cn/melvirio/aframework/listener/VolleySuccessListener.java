/*
 * Success callback for string requests. It logs the body and checks the server code through
 * JsonUtils. It may also close the loading dialog and toast the server message, then passes
 * successful bodies on to onSuccessResponse.
 */
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import com.android.volley.Response;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * 请求成功的监听。mode：不传为静默；2关闭加载框，失败时提示Message；3关闭加载框，成功失败都提示Message。
 * Code为成功时才回调onSuccessResponse。
 */
public abstract class VolleySuccessListener implements Response.Listener<String> {

	private final IBaseView mBaseView;
	private final String mLabel;
	/**
	 * 0 is silent, 2 toasts the message only on failure, and 3 toasts it on both success and
	 * failure; any other value acts like 0.
	 */
	private final int mMode;

	public VolleySuccessListener(IBaseView view, String label) {
		this(view, label, 0);
	}

	public VolleySuccessListener(IBaseView view, String label, int mode) {
		this.mBaseView = view;
		this.mLabel = label;
		this.mMode = mode;
	}

	@Override
	public void onResponse(String response) {
		AtyUtils.i(mLabel, response);
		boolean success = JsonUtils.filterJson(response);
		if (mMode == 2 || mMode == 3) {
			if (mBaseView != null) {
				mBaseView.dismissLoading();
			}
			String msg = JsonUtils.getMessage(response);
			// A missing or empty Message never toasts, so mode 2 with a success code shows
			// nothing.
			if ((mMode == 3 || !success) && !TextUtils.isEmpty(msg)) {
				AtyUtils.showShort(AfApplication.appContext, msg, false);
			}
		}
		// Failed codes stop here, so subclasses only ever receive successful bodies.
		if (success) {
			onSuccessResponse(response);
		}
	}

	public abstract void onSuccessResponse(String response);
}
