/*
 * Error callback for string requests: it logs the failure under the label. Only when an error
 * message was supplied does it also close the view's loading dialog and toast that message.
 */
package cn.melvirio.aframework.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * 请求出错（网络等）的监听。只传label为静默；传了errorMsg时关闭加载框并提示errorMsg
 */
public class VolleyErrorListener implements Response.ErrorListener {

	/**
	 * May be null; the toast is still shown.
	 */
	private final IBaseView mBaseView;
	private final String mLabel;
	private final String mErrorMsg;

	public VolleyErrorListener(IBaseView view, String label) {
		this(view, label, null);
	}

	public VolleyErrorListener(IBaseView view, String label, String errorMsg) {
		this.mBaseView = view;
		this.mLabel = label;
		this.mErrorMsg = errorMsg;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AtyUtils.i(mLabel, "请求失败：" + error);
		// With a null message the listener stays silent apart from the log line.
		if (mErrorMsg != null) {
			if (mBaseView != null) {
				mBaseView.dismissLoading();
			}
			AtyUtils.showShort(AfApplication.appContext, mErrorMsg, false);
		}
	}
}
