/*
 * Renders a chat row for a group-invitation message whose text body holds JSON decoded into
 * GroupInviteMessage. The message direction picks the received or sent layout, decides whether the
 * 'see' label shows, and chooses which names fill the title and content. Views are inflated first,
 * then looked up into fields, and onSetUpView fills those fields, so it relies on the lookups
 * having run.
 */
package cn.melvirio.mredenvelope.chat.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.chat.bean.GroupInviteMessage;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseImageLoader;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

public class EaseChatRowGroupInvite extends EaseChatRowText {

    private TextView tv_invite_title;
    private TextView tv_invite_content;
    private TextView tv_invite_see;
    private ImageView iv_invite_avatar;

    public EaseChatRowGroupInvite(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Received and sent invitations use separate layouts, and both must define every id looked
        // up below, or findViewById returns null.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout
                .ease_row_received_group_invite : R.layout.ease_row_sent_group_invite, this);
    }

    @Override
    protected void onFindViewById() {
        tv_invite_title = (TextView) findViewById(R.id.tv_invite_title);
        tv_invite_content = (TextView) findViewById(R.id.tv_invite_content);
        tv_invite_see = (TextView) findViewById(R.id.tv_invite_see);
        iv_invite_avatar = (ImageView) findViewById(R.id.iv_invite_avatar);
        // INVISIBLE rather than GONE keeps the label's space in sent rows while showing the prompt
        // only to the receiver.
        tv_invite_see.setVisibility(message.direct() == EMMessage.Direct.RECEIVE ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // A null result, as for an empty body, skips all binding and leaves the layout's default
        // text and image.
        GroupInviteMessage msg = JSON.parseObject(txtBody.getMessage(), GroupInviteMessage.class);
        if (msg != null) {
            EaseImageLoader imageLoader = EaseUI.getInstance().getImageLoader();
            // The avatar loads only when an image loader is registered with EaseUI; otherwise the
            // image view keeps its default.
            if (imageLoader != null) {
                imageLoader.loadImage(msg.group_avatar, iv_invite_avatar);
            }
            // Received rows name the inviter (from_user_name) and sent rows name the invitee
            // (to_user_name); both include group_name.
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                tv_invite_title.setText("邀请你加入群聊");
                tv_invite_content.setText("“" + msg.from_user_name + "”邀请你加入“" + msg.group_name + "”");
            } else {
                tv_invite_title.setText("邀请" + msg.to_user_name + "加入群聊");
                tv_invite_content.setText("你邀请“" + msg.to_user_name + "”加入“" + msg.group_name + "”");
            }
        }
    }
}
