/*
 * Shared base for shop lists: it supplies a vertical layout, divider lines and a ShopListAdapter
 * built with the seller type. Being abstract, it leaves BaseRecyclerFragment's remaining members,
 * such as the request and parsing, to subclasses.
 */
package cn.melvirio.mredenvelope.ui.second.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.ShopListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.ShopList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

public abstract class ShopListFragment extends BaseRecyclerFragment<ShopList> {

	/**
	 * Protected so subclasses can read it; it stays 0 under the no-argument constructor.
	 */
	protected int sellerType;

	public ShopListFragment() {
		super();
	}

	public ShopListFragment(int sellerType) {
		super();
		this.sellerType = sellerType;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<ShopList, BaseViewHolder> initAdapter() {
		// sellerType is read when the adapter is created, so it must already be set through the
		// constructor.
		return new ShopListAdapter(0, dataList, sellerType);
	}
}
