/*
 * Lists the chat SDK's local conversations, newest message first, and opens the matching chat page
 * on tap. The list is rebuilt whole by initData on every resume and on every incoming message
 * while the fragment is in front, with no paging or network request.
 */
package cn.melvirio.mredenvelope.chat.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.chat.ChatActivity;
import cn.melvirio.mredenvelope.chat.adapter.ConversationListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseGroupUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 环信会话列表，按最后一条消息时间倒序
 */
public class ConversationListFragment extends BaseRecyclerFragment<EMConversation> implements EMMessageListener {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<EMConversation, BaseViewHolder> initAdapter() {
		ConversationListAdapter adapter = new ConversationListAdapter(R.layout.ease_row_chat_history, dataList);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// conversationId is used as the peer or group username. The id passed on comes
				// from locally cached user or group info, and if none is found the tap does
				// nothing.
				EMConversation conversation = dataList.get(position);
				String username = conversation.conversationId();
				if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
					EaseGroup group = EaseGroupUtils.getGroupInfo(username);
					if (group != null) {
						ChatActivity.navToGroup(mActivity, username, group.getId());
					}
				} else {
					EaseUser user = EaseUserUtils.getUserInfo(username);
					if (user != null) {
						ChatActivity.navToFriend(mActivity, username, user.getId());
					}
				}
			}
		});
		return adapter;
	}

	@Override
	public String setUrl() {
		// Null, since the data comes from the local conversation store in initData rather than
		// from a request; setParams and filterResponse return null for the same reason.
		return null;
	}

	@Override
	public Map<String, String> setParams() {
		return null;
	}

	@Override
	public List<EMConversation> filterResponse(String response) {
		return null;
	}

	/**
	 * 会话在本地，一次加载全部
	 */
	@Override
	public void initData() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			// Conversations with no messages are dropped before sorting, because the comparator
			// reads each kept one's last message time.
			if (conversation.getAllMsgCount() != 0) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation c1, EMConversation c2) {
				// The arguments are reversed (c2 before c1) so newer times come first; for
				// example, times 200 and 100 sort as 200, 100.
				return Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime());
			}
		});
		// Everything is loaded at once, so paging is reset, load-more is switched off and the
		// refresh indicator is stopped.
		pageindex = 1;
		isMore = false;
		dataList.clear();
		dataList.addAll(list);
		adapter.setNewData(dataList);
		adapter.loadMoreEnd();
		stopRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only between onResume and onPause, so incoming messages refresh the list only
		// while it is visible; initData then catches up on anything missed while paused.
		EMClient.getInstance().chatManager().addMessageListener(this);
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		EMClient.getInstance().chatManager().removeMessageListener(this);
	}

	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		initData();
	}
}
