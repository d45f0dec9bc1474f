/*
 * Lets EaseUI's message list build group-invite rows: each onCreateChatRow call wraps the given
 * message, position and adapter in a new EaseChatRowGroupInvite.
 */
package cn.melvirio.mredenvelope.chat.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.melvirio.mredenvelope.chat.widget.chatrow.EaseChatRowGroupInvite;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class EaseChatGroupInvitePresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowGroupInvite(cxt, message, position, adapter);
    }
}
