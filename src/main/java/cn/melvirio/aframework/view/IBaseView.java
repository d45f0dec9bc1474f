/*
 * Contract for every page: loading dialog control and a request tag.
 */
package cn.melvirio.aframework.view;

/**
 * 所有页面的基础接口：加载框和请求标签
 */
public interface IBaseView {

	void showLoading(String msg);

	void dismissLoading();

	/**
	 * 网络请求的标签，页面销毁时按此标签取消请求
	 */
	String getRequestTag();
}
