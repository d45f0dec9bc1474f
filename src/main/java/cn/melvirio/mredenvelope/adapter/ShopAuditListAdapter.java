/*
 * Binds shop application rows for review: avatar, applicant name, and either an action button, a
 * status label, or both, chosen by ApplyStatus. Clicks on the action button are forwarded to the
 * listener set through setOnCallbackListener, with code 1 and the item. The hosting screen then
 * decides from the item what the click means.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.ShopAuditList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopAuditListAdapter extends BaseQuickAdapter<ShopAuditList, BaseViewHolder> {

    private OnCallbackListener onCallbackListener;

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public ShopAuditListAdapter(int layoutResId, @Nullable List<ShopAuditList> data) {
        super(R.layout.item_shop_audit_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopAuditList item) {

        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.HeadImg,
                (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.UserName);

        TextView tv_state = (TextView) helper.getView(R.id.tv_state);
        tv_state.setVisibility(View.GONE);
        TextView tv_audit = (TextView) helper.getView(R.id.tv_audit);
        // The button's text from the layout is saved in a view tag the first time this view is
        // bound, because status 3 overwrites it. Restoring from the tag lets a recycled view show
        // the original label again for pending items.
        if (tv_audit.getTag(R.id.tv_audit) == null) {
            tv_audit.setTag(R.id.tv_audit, tv_audit.getText());
        }
        tv_audit.setVisibility(View.GONE);
        // ApplyStatus 1 shows only the button, with its original label. Statuses 2 and 4 show only
        // a state label. Status 3 shows the state label plus the button relabeled to view the
        // reason. Any other value still makes the state label visible without setting its text.
        if (item.ApplyStatus == 1) {
            tv_audit.setText((CharSequence) tv_audit.getTag(R.id.tv_audit));
            tv_audit.setVisibility(View.VISIBLE);
        } else {
            switch (item.ApplyStatus) {
                case 2:
                    tv_state.setText("已审核");
                    break;
                case 3:
                    tv_state.setText("已拒绝");
                    tv_audit.setText("查看原因");
                    tv_audit.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    tv_state.setText("已转交平台");
                    break;
            }
            tv_state.setVisibility(View.VISIBLE);
        }

        tv_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set.
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, item);
                }
            }
        });
    }
}
