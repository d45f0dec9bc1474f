/*
 * Holds one app-wide Volley RequestQueue. init must run before any request; tagged requests can be
 * cancelled together with cancelAll.
 */
package zm.http.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class ZmVolley {

	private static RequestQueue mRequestQueue;

	public static void init(Context context) {
		// Each call replaces the queue with a new one.
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static void request(Request<?> request) {
		// Until init has run, the queue field is null.
		mRequestQueue.add(request);
	}

	public static void request(Request<?> request, String tag) {
		request.setTag(tag);
		mRequestQueue.add(request);
	}

	/**
	 * 取消标签为tag的全部请求
	 */
	public static void cancelAll(String tag) {
		// Before init, or with a null tag, nothing is cancelled.
		if (mRequestQueue != null && tag != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
