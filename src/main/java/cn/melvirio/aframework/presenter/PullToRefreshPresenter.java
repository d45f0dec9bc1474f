/*
 * Presenter that adds a request for the current list page.
 */
package cn.melvirio.aframework.presenter;

/**
 * 分页列表的presenter：请求当前页数据
 */
public abstract class PullToRefreshPresenter extends BasePresenter {

	public abstract void requestList();
}
