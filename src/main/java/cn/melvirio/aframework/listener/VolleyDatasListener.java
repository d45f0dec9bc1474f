/*
 * onSuccessResponse gets the response string, JsonUtils.parseJson turns it into a List of mClazz,
 * and the list goes to the subclass through onDatasResponse.
 */
package cn.melvirio.aframework.listener;

import java.util.List;

import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * 请求成功时把Data解析成clazz的列表回调，mode同VolleySuccessListener
 */
public abstract class VolleyDatasListener<T> extends VolleySuccessListener {

	/**
	 * Class object kept for parsing, since T itself is erased at runtime.
	 */
	private final Class<T> mClazz;

	public VolleyDatasListener(IBaseView view, String label, Class<T> clazz) {
		super(view, label);
		this.mClazz = clazz;
	}

	public VolleyDatasListener(IBaseView view, String label, int mode, Class<T> clazz) {
		super(view, label, mode);
		this.mClazz = clazz;
	}

	@Override
	public void onSuccessResponse(String response) {
		onDatasResponse(JsonUtils.parseJson(response, mClazz));
	}

	public abstract void onDatasResponse(List<T> datas);
}
