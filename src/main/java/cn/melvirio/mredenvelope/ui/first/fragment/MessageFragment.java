/*
 * Shows the chat conversation list with a header of three entries for comments, likes and system
 * messages. Each entry shows an unread count taken from an UnReadMessage, and tapping an entry
 * opens MessageListActivity for it. The last UnReadMessage is kept in a field, so a header rebuilt
 * by initHeaderView shows the same counts again. setUnReadMessage may run before the header
 * exists; its counts then appear once the header is built. Otto group events of some types reload
 * the data through initData.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.UnReadMessage;
import cn.melvirio.mredenvelope.chat.ui.ConversationListFragment;
import cn.melvirio.mredenvelope.event.GroupEvent;
import cn.melvirio.mredenvelope.ui.first.activity.MessageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.squareup.otto.Subscribe;

/**
 * 消息信息
 */
public class MessageFragment extends ConversationListFragment implements View.OnClickListener {

    private View headerView;
    private TextView tv_msg_talk, tv_msg_talk_count;
    private TextView tv_msg_praise, tv_msg_praise_count;
    private TextView tv_msg_system, tv_msg_system_count;
    private UnReadMessage message;

    @Override
    public void initHeaderView(BaseQuickAdapter<EMConversation, BaseViewHolder> mAdapter) {
        // Drops the previous header first, so calling this again replaces the header instead of
        // stacking a second one on the adapter.
        if (headerView != null) {
            mAdapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_message_header, null);
        tv_msg_talk = (TextView) headerView.findViewById(R.id.tv_msg_talk);
        tv_msg_talk_count = (TextView) headerView.findViewById(R.id.tv_msg_talk_count);
        tv_msg_praise = (TextView) headerView.findViewById(R.id.tv_msg_praise);
        tv_msg_praise_count = (TextView) headerView.findViewById(R.id.tv_msg_praise_count);
        tv_msg_system = (TextView) headerView.findViewById(R.id.tv_msg_system);
        tv_msg_system_count = (TextView) headerView.findViewById(R.id.tv_msg_system_count);
        tv_msg_talk.setOnClickListener(this);
        tv_msg_praise.setOnClickListener(this);
        tv_msg_system.setOnClickListener(this);
        mAdapter.addHeaderView(headerView);
        // Re-applies the cached counts; a null message leaves the labels as inflated.
        setUnReadMessage(message);
    }

    public void setUnReadMessage(UnReadMessage message) {
        this.message = message;
        // Before the header is built this only stores the message; initHeaderView fills the labels
        // later from the stored value.
        if (message != null && headerView != null) {
            EaseCommonUtils.setUnreadLabel(tv_msg_talk_count, message.CommCount);
            EaseCommonUtils.setUnreadLabel(tv_msg_praise_count, message.GoodCount);
            EaseCommonUtils.setUnreadLabel(tv_msg_system_count, message.SysCount);
        }
    }

    @Override
    public void onClick(View v) {
        // Type 1, 2 or 3 follows the tapped entry and is sent as the "type" extra; any other view
        // id sends 0.
        int type = 0;
        switch (v.getId()) {
            case R.id.tv_msg_talk:
                type = 1;
                break;
            case R.id.tv_msg_praise:
                type = 2;
                break;
            case R.id.tv_msg_system:
                type = 3;
                break;
        }
        startActivity(new Intent(mActivity, MessageListActivity.class).putExtra("type", type));
    }

    @Subscribe
    public void updateGroupEvent(GroupEvent event) {
        // Only event types 2, 5 and 6 reload the list; other types and a null event are ignored.
        if (event != null) {
            switch (event.type) {
                case 2:
                case 5:
                case 6:
                    initData();
                    break;
            }
        }
    }
}
