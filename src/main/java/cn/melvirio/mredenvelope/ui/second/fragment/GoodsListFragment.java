/*
 * Serves as the shared base for two-column goods grids that load pages through
 * BaseRecyclerFragment and parse them into GoodsList items. The grid turns off the refresh mode
 * and uses a decoration that spaces data cells but leaves headers, footers, empty views and
 * loading views flush. The class implements the item click listener without defining onItemClick,
 * so each concrete subclass must supply the click handling.
 */
package cn.melvirio.mredenvelope.ui.second.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.GoodsListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.GoodsList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.UniversalItemDecoration;

import java.util.List;

public abstract class GoodsListFragment extends BaseRecyclerFragment<GoodsList> implements BaseQuickAdapter.OnItemClickListener, OnCallbackListener {

	@Override
	public void setRefreshView() {
		recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new GridLayoutManager(mActivity, 2);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new UniversalItemDecoration() {

			@Override
			public Decoration getItemOffsets(int position) {
				ColorDecoration decoration = new ColorDecoration();
				decoration.decorationColor = ContextCompat.getColor(mActivity, R.color.colorBgLighterGray);
				int mHeight = AtyUtils.dip2px(mActivity, 6);
				// Adapter-owned rows such as headers, footers, the empty view and the loading view
				// get no offsets, so they span the grid edge to edge.
				if (isFixedViewType(adapter.getItemViewType(position))) {
					decoration.top = 0;
					decoration.bottom = 0;
					decoration.left = 0;
					decoration.right = 0;
				} else {
					// Positions are shifted by the header count so that column parity is taken
					// from the data index. With one header, position 1 becomes index 0 and falls
					// in the left column.
					int i = position - adapter.getHeaderLayoutCount();
					// An even index is in the left column and gets a 6dp left and bottom offset,
					// plus a top offset only for index 0. An odd index gets a right and bottom
					// offset, plus a top offset only for index 1. Neither column gets an inner
					// side offset, so cells in a row touch.
					if (i % 2 == 0) {
						decoration.top = i == 0 ? mHeight : 0;
						decoration.bottom = mHeight;
						decoration.left = mHeight;
						decoration.right = 0;
					} else {
						decoration.top = i == 1 ? mHeight : 0;
						decoration.bottom = mHeight;
						decoration.left = 0;
						decoration.right = mHeight;
					}
				}
				return decoration;
			}
		};
	}

	private boolean isFixedViewType(int type) {
		return type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.LOADING_VIEW;
	}

	@Override
	public BaseQuickAdapter<GoodsList, BaseViewHolder> initAdapter() {
		GoodsListAdapter mAdapter = new GoodsListAdapter(0, dataList);
		mAdapter.setOnCallbackListener(this);
		mAdapter.setOnItemClickListener(this);
		return mAdapter;
	}

	@Override
	public List<GoodsList> filterResponse(String response) {
		return API.filterJson(response) ? API.parseJson(response, GoodsList.class) : null;
	}

	@Override
	public void onCallback(int type, Object... obj) {
	}

}
