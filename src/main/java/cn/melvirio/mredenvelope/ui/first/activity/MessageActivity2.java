/*
 * Shows a message hub with three entries, comments, likes and system notices, each with an unread
 * badge. onResume asks the presenter for unread counts, and setUnReadMessage writes each count
 * into its badge view. Tapping an entry opens MessageListActivity with type 1, 2 or 3, which that
 * activity maps to its title and list fragment. The title bar menu opens MessageActivity instead.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.Appversion;
import cn.melvirio.mredenvelope.bean.UnReadMessage;
import cn.melvirio.mredenvelope.presenter.MessagePresenter;
import cn.melvirio.mredenvelope.view.MessageView;

import com.hyphenate.easeui.utils.EaseCommonUtils;

public class MessageActivity2 extends BaseActivity<MessagePresenter> implements MessageView,
		View.OnClickListener {

    private TextView tv_msg_talk, tv_msg_talk_count, tv_msg_praise, tv_msg_praise_count,
            tv_msg_system, tv_msg_system_count;
    private UnReadMessage message;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle("消息").setMenuText("聊天").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        startActivity(new Intent(mActivity, MessageActivity.class));
                    }
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The layout holds the three entries and their count badges looked up in initView.
        setContent(R.layout.activity_message2);
    }

    @Override
    public void initView() {
        tv_msg_talk = (TextView) findViewById(R.id.tv_msg_talk);
        tv_msg_talk_count = (TextView) findViewById(R.id.tv_msg_talk_count);
        tv_msg_praise = (TextView) findViewById(R.id.tv_msg_praise);
        tv_msg_praise_count = (TextView) findViewById(R.id.tv_msg_praise_count);
        tv_msg_system = (TextView) findViewById(R.id.tv_msg_system);
        tv_msg_system_count = (TextView) findViewById(R.id.tv_msg_system_count);
        // One listener serves all three entries; onClick tells them apart by view id.
        tv_msg_talk.setOnClickListener(this);
        tv_msg_praise.setOnClickListener(this);
        tv_msg_system.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public MessagePresenter initPresenter() {
        return new MessagePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badges update after returning from a list screen.
        mPresenter.getUnReadMessage();
    }

    @Override
    public void setUnReadMessage(UnReadMessage message) {
        this.message = message;
        // A null response leaves the badges as they were.
        if (message != null) {
            // CommCount, GoodCount and SysCount go to the comment, like and system badges
            // respectively.
            EaseCommonUtils.setUnreadLabel(tv_msg_talk_count, message.CommCount);
            EaseCommonUtils.setUnreadLabel(tv_msg_praise_count, message.GoodCount);
            EaseCommonUtils.setUnreadLabel(tv_msg_system_count, message.SysCount);
        }
    }

    @Override
    public void setVersion(Appversion version) {

    }

    @Override
    public void onClick(View v) {
        // Stays 0 for a view id not in the switch; MessageListActivity finishes itself when it
        // receives 0.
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
        // The type extra is the only input MessageListActivity reads to choose its title and
        // fragment.
        startActivity(new Intent(mActivity, MessageListActivity.class).putExtra("type", type));
    }

}
