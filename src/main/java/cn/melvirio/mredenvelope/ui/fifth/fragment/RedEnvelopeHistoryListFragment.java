/*
 * Abstract list screen that lays out RedEnvelopeHistoryList rows in a vertical list and builds
 * their adapter from the shared dataList, with a flag that subclasses can change to make the
 * adapter show the year.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.mredenvelope.adapter.RedEnvelopeHistoryListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.RedEnvelopeHistoryList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class RedEnvelopeHistoryListFragment extends BaseRecyclerFragment<RedEnvelopeHistoryList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<RedEnvelopeHistoryList, BaseViewHolder> initAdapter() {
        BaseQuickAdapter<RedEnvelopeHistoryList, BaseViewHolder> adapter = new RedEnvelopeHistoryListAdapter(0,
                dataList, isShowYear());
        return adapter;
    }

    /**
     * Returns false by default, and subclasses override it to return true. The value is read once
     * when initAdapter creates the adapter, which receives it as a plain boolean, so later changes
     * do not reach an existing adapter.
     */
    public boolean isShowYear() {
        return false;
    }
}
