/*
 * Base for comment lists, giving a vertical LinearLayoutManager, a TalkListAdapter over the
 * inherited dataList, and parsing of responses into TalkList items; subclasses supply the URL and
 * parameters.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.adapter.TalkListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.TalkList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class TalkListFragment extends BaseRecyclerFragment<TalkList> implements OnCallbackListener {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<TalkList, BaseViewHolder> initAdapter() {
        TalkListAdapter mAdapter = new TalkListAdapter(0, dataList);
        // Registers this fragment so item actions from the adapter reach the subclass's
        // onCallback.
        mAdapter.setOnCallbackListener(this);
        return mAdapter;
    }

    @Override
    public List<TalkList> filterResponse(String response) {
        // Returns null when filterJson rejects the response; otherwise the parsed items form the
        // page.
        return API.filterJson(response) ? API.parseJson(response, TalkList.class) : null;
    }
}
