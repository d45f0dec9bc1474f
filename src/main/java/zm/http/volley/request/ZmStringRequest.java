/*
 * A Volley POST that sends its params as form fields, turns the body into a string in the charset
 * the response names, and hands it to the listener.
 */
package zm.http.volley.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST请求，参数以表单提交，返回字符串
 */
public class ZmStringRequest extends Request<String> {

	private final Map<String, String> mParams;
	private final Response.Listener<String> mListener;

	public ZmStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// With no params, no form fields are sent.
		this(url, null, listener, errorListener);
	}

	public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.mParams = params;
		this.mListener = listener;
		// 不重试，避免重复提交
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
		// 同一地址参数不同，结果不能缓存
		setShouldCache(false);
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Uses the charset from the Content-Type header, or UTF-8 when none is given.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform's default charset.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// Without a listener, the response is dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
