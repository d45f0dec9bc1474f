/*
 * Placeholder tab that shows only a TextView reading 发布 and receives UnReadMessage events from an
 * Otto bus. Each event calls notifyData, which swaps the message icon between its selected and
 * normal drawables using the host MainActivity's isUnread flag, and does so only while iv_message
 * is non-null.
 */
package cn.melvirio.mredenvelope.ui.third;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.mredenvelope.MainActivity;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseFragment;
import cn.melvirio.mredenvelope.bean.UnReadMessage;

import com.squareup.otto.Subscribe;

public class ThirdFragment extends BaseFragment {

    private ImageView iv_message;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(mActivity);
        tv.setText("发布");
        return tv;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    /**
     * Otto delivers events to this method only while the fragment is registered on the bus.
     */
    @Subscribe
    public void updateUnReadMessage(UnReadMessage unReadMessage) {
        notifyData();
    }

    @Override
    public void notifyData() {
        if (iv_message != null) {
            // Casts the host to MainActivity, so the fragment must be hosted by that activity for
            // this path to work.
            boolean isUnread = ((MainActivity) getActivity()).isUnread;
            iv_message.setImageResource(isUnread ? R.drawable.ic_menu_msg_black_selected : R.drawable.ic_menu_msg_black_normal);
        }
    }

}
