/*
 * Paged-list page contract: request inputs plus success and failure callbacks.
 */
package cn.melvirio.aframework.view;

import java.util.Map;

/**
 * 分页列表页面：提供请求地址和参数，接收请求结果
 */
public interface IPullToRefreshView extends IBaseView {

	String setUrl();

	Map<String, String> setParams();

	void requestSuccess(String response);

	void requestFailed();
}
