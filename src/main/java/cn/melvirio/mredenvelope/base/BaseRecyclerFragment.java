/*
 * Paged list screen: subclasses supply the layout manager, adapter, URL, parameters and response
 * parsing, and requests go through the presenter. Only one request is allowed at a time, gated by
 * isRequest. Pull-to-refresh restarts at page 1 and scrolling to the bottom asks for the next
 * page. A refresh that arrives mid-request is held in refreshPending and replayed when that
 * request ends. Optional header views go in an AppBarLayout above the list, and an empty view
 * shows when the finished list is empty.
 */
package cn.melvirio.mredenvelope.base;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.mredenvelope.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分页列表：子类给出接口地址、参数和解析，下拉刷新从第1页重新加载，滑到底部加载下一页
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment<PullToRefreshPresenter> implements IPullToRefreshView {

	/**
	 * Grows page by page; setData hands this same list to the adapter.
	 */
	protected List<T> dataList = new ArrayList<>();
	protected int pageindex = 1;// 页码，从1开始
	/**
	 * Set by initData and cleared only in finishRequest, restartIfRefreshPending and initFragment.
	 */
	protected boolean isRequest;// 正在请求
	protected boolean isMore = true;// 还有下一页
	protected BaseQuickAdapter<T, BaseViewHolder> adapter;
	protected RecyclerView recyclerView;
	protected SwipeRefreshLayout refreshLayout;
	protected View refreshView;
	protected FrameLayout topLayout, bottomLayout, endLayout;
	protected View line;

	private AppBarLayout appBarLayout;
	private FrameLayout emptyLayout;
	private View emptyView;
	/**
	 * isLoadingMore stops repeated bottom-scroll events from requesting the next page again;
	 * stopLoadMore clears it.
	 */
	private boolean enableLoadMore, isLoadingMore;
	private boolean refreshPending;// 请求中收到刷新，等当前请求返回后再从第1页加载

	/**
	 * RecyclerView 的 LayoutManager
	 */
	public abstract RecyclerView.LayoutManager initLayoutManager();

	/**
	 * 适配器，数据为 dataList
	 */
	public abstract BaseQuickAdapter<T, BaseViewHolder> initAdapter();

	/**
	 * 接口地址
	 */
	public abstract String setUrl();

	/**
	 * 请求参数，分页用 pageindex
	 */
	public abstract Map<String, String> setParams();

	/**
	 * 解析返回数据，没有可用数据时返回null
	 */
	public abstract List<T> filterResponse(String response);

	public RecyclerView.ItemDecoration initItemDecoration() {
		return null;
	}

	/**
	 * 是否可以下拉刷新和加载更多，不刷新时一次加载全部
	 */
	public boolean setRefreshMode() {
		return true;
	}

	public void setRefreshView() {
	}

	/**
	 * 列表上方随列表滑出的部分
	 */
	public View initScrollView() {
		return null;
	}

	/**
	 * 列表上方固定的部分
	 */
	public View initFixedView() {
		return null;
	}

	public void initTopView() {
	}

	public void initBottomView() {
	}

	public void initEndView() {
	}

	/**
	 * 列表为空时显示的布局
	 */
	public View setEmptyView() {
		return null;
	}

	public void initHeaderView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
	}

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 视图重建时从第1页重新加载（旧视图的请求已被取消）
		pageindex = 1;
		isRequest = false;
		refreshPending = false;
		View root = inflater.inflate(R.layout.fragment_base_recycler, null);
		topLayout = (FrameLayout) root.findViewById(R.id.fl_recycler_top);
		refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshLayout);
		refreshView = root.findViewById(R.id.refreshView);
		appBarLayout = (AppBarLayout) root.findViewById(R.id.appBarLayout);
		line = root.findViewById(R.id.line_recycler);
		recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
		emptyLayout = (FrameLayout) root.findViewById(R.id.fl_recycler_empty);
		bottomLayout = (FrameLayout) root.findViewById(R.id.fl_recycler_bottom);
		endLayout = (FrameLayout) root.findViewById(R.id.fl_recycler_end);
		return root;
	}

	@Override
	public void initView(View view) {
		View scrollView = initScrollView();
		if (scrollView != null) {
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the scroll flag lets this header slide
			// away with the list, and index 0 keeps it above any fixed view.
			AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(-1, -2);
			params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
			appBarLayout.addView(scrollView, 0, params);
		}
		View fixedView = initFixedView();
		if (fixedView != null) {
			// Inserted just before the divider with no scroll flags, so it stays pinned with the
			// divider showing under it.
			appBarLayout.addView(fixedView, appBarLayout.indexOfChild(line), new AppBarLayout.LayoutParams(-1, -2));
			line.setVisibility(View.VISIBLE);
		}
		appBarLayout.setVisibility(scrollView == null && fixedView == null ? View.GONE : View.VISIBLE);

		recyclerView.setLayoutManager(initLayoutManager());
		RecyclerView.ItemDecoration decoration = initItemDecoration();
		if (decoration != null) {
			recyclerView.addItemDecoration(decoration);
		}
		adapter = initAdapter();
		initHeaderView(adapter);
		recyclerView.setAdapter(adapter);
		emptyView = setEmptyView();
		if (emptyView != null) {
			emptyLayout.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
		}
		setRefreshView();
		initTopView();
		initBottomView();
		initEndView();
		initListener();
	}

	protected void initListener() {
		// The same value enables both pull-to-refresh and load-more.
		setEnableRefreshLoadMore(setRefreshMode(), setRefreshMode());
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				BaseRecyclerFragment.this.onRefresh(refreshLayout);
			}
		});
		refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
			@Override
			public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
				// Pull-to-refresh starts only when the list is at its top and the app bar is fully
				// expanded; a negative top means the bar is partly collapsed.
				return recyclerView.canScrollVertically(-1) || appBarLayout.getTop() < 0;
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				// Fires while scrolling down once the list can no longer scroll further down;
				// loadMore filters out repeats.
				if (dy > 0 && !view.canScrollVertically(1)) {
					loadMore();
				}
			}
		});
	}

	@Override
	public PullToRefreshPresenter initPresenter() {
		return new PullToRefreshVolleyPresenter();
	}

	/**
	 * 请求第 pageindex 页
	 */
	@Override
	public void initData() {
		// Until finishRequest or a pending-refresh restart clears isRequest, further calls do
		// nothing.
		if (!isRequest) {
			isRequest = true;
			mPresenter.requestList();
		}
	}

	@Override
	public void requestSuccess(String response) {
		// A refresh requested mid-flight wins: this response is dropped and page 1 is requested
		// instead.
		if (restartIfRefreshPending()) {
			return;
		}
		setData(filterResponse(response));
	}

	private boolean restartIfRefreshPending() {
		if (!refreshPending) {
			return false;
		}
		refreshPending = false;
		// Cleared first because refresh() would otherwise still see a request running and only set
		// the flag again.
		isRequest = false;
		stopLoadMore();
		refresh();
		return true;
	}

	@Override
	public void requestFailed() {
		if (restartIfRefreshPending()) {
			return;
		}
		if (adapter != null) {
			adapter.loadMoreFail();
		}
		// Undoes the increment in loadMore so the next attempt asks for the same page; page 1
		// stays 1.
		if (pageindex > 1) {
			pageindex--;
		}
		finishRequest();
	}

	private void setData(List<T> list) {
		// Page 1 replaces the list; later pages append to it.
		if (pageindex == 1) {
			dataList.clear();
		}
		// A null or empty page ends paging: page 3 returning nothing sets isMore false, and
		// loadMore stays blocked, with pageindex still 3, until refresh resets both.
		isMore = list != null && list.size() > 0;
		if (isMore) {
			dataList.addAll(list);
			adapter.loadMoreComplete();
		} else {
			adapter.loadMoreEnd();
		}
		adapter.setNewData(dataList);
		adapter.notifyDataSetChanged();
		finishRequest();
	}

	private void finishRequest() {
		stopRefresh();
		stopLoadMore();
		isRequest = false;
		// The empty layout shows only if a subclass supplied an empty view and the list is empty
		// after the request.
		emptyLayout.setVisibility(emptyView != null && dataList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 从第1页重新加载
	 */
	public void refresh() {
		// Deferred rather than dropped; restartIfRefreshPending replays it when the running
		// request returns.
		if (isRequest) {
			refreshPending = true;
			return;
		}
		pageindex = 1;
		isMore = true;
		initData();
	}

	public void onRefresh(SwipeRefreshLayout refreshLayout) {
		refresh();
	}

	private void loadMore() {
		// Example: while page 2 is in flight, isRequest and isLoadingMore are true, so further
		// bottom scrolls do nothing until it returns.
		if (enableLoadMore && isMore && !isRequest && !isLoadingMore) {
			isLoadingMore = true;
			pageindex++;
			initData();
		}
	}

	public void stopRefresh() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	public void stopLoadMore() {
		isLoadingMore = false;
	}

	public void setEnableRefreshLoadMore(boolean enableRefresh, boolean enableLoadMore) {
		// Disabling the layout turns off only the pull gesture; load-more is governed by the flag.
		refreshLayout.setEnabled(enableRefresh);
		this.enableLoadMore = enableLoadMore;
	}

	@Override
	public void notifyData() {
		// The adapter exists only after initView has run.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
