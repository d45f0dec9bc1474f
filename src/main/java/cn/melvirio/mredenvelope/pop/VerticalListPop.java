/*
 * Shows a single-column list of strings in a popup that drops below an anchor. initPop must run
 * before setVerticalList, which fills mRecyclerView and stores the height that showAsDown applies.
 * Tapping a row passes the caller's type, the row position and the row text to the callback, then
 * closes the popup.
 */
package cn.melvirio.mredenvelope.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.mredenvelope.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VerticalListPop extends BasePopWin {

    private RecyclerView mRecyclerView;
    /**
     * Caller-chosen tag, echoed back as the first callback argument.
     */
    private int type;
    private List<String> datas;
    /**
     * Pixel height passed to setVerticalList; showAsDown applies it only on API 24 and up.
     */
    private int heightPop;

    public VerticalListPop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View pop = View.inflate(context, R.layout.pop_vertical_list, null);
        pop.findViewById(R.id.pop_bottom).setOnClickListener(this);
        mRecyclerView = (RecyclerView) pop.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setFocusableInTouchMode(false);
        this.pop = initMatchPop(pop);
        this.pop.setAnimationStyle(R.style.PopAnimTopIn);
        return this.pop;
    }

    @Override
    public void onClick(View v) {
        dismissPop();
    }

    @Override
    public void showAsDown(View parent, int xoff, int yoff) {
        if (pop != null && !pop.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                parent.getGlobalVisibleRect(rect);
                int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                // The height that takes effect is heightPop, set on the next line; it is 0 if
                // setVerticalList was never called.
                pop.setHeight(h);
                pop.setHeight(heightPop);
                pop.showAsDropDown(parent, 0, yoff);
            } else {
                pop.showAsDropDown(parent, 0, yoff);
            }
        }
    }

    /**
     * type is captured as final by the row click handler, so later calls change the echoed type
     * only for rows bound afterwards.
     */
    public void setVerticalList(final int type, List<String> datas, int height) {
        this.type = type;
        this.datas = datas;
        this.heightPop = height;
        mRecyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vertical_list, datas) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // The position is taken when the row binds, and the text is read from the
                // adapter's mData at click time. For example, with ["A", "B"], tapping the second
                // row gives onCallback(type, 1, "B").
                final int position = helper.getLayoutPosition();
                TextView tv_title = helper.getView(R.id.tv_title);
                tv_title.setText(item);
                tv_title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(type, position, mData.get(position));
                        }
                        dismissPop();
                    }
                });
            }
        });
    }
}
