/*
 * Shows a user's profile, with a scrolling header of avatar, name, signature and follow counts and
 * a fixed bar of release and album counts, above a paged list of that user's red envelopes.
 * isMine, true when the id equals the logged-in user's id, picks the endpoint and request
 * parameters, the "我" or "他" wording of the labels, and which fixed-bar section is visible. Each
 * response is parsed as a list of UserDetails and the first element's red-envelope list becomes
 * the page. An Otto @Subscribe handler keeps praise and comment counts in the loaded list up to
 * date.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.RedEnvelopeHistoryList;
import cn.melvirio.mredenvelope.bean.UserDetails;
import cn.melvirio.mredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserAlbumActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.RedEnvelopeHistoryListFragment;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class UserDetailsFragment extends RedEnvelopeHistoryListFragment {

    /**
     * Profile user id, sent only when viewing someone else and passed on to the album screen.
     */
    private String id;
    private UserDetails dataBean;
    /**
     * Not stored in the arguments, so it is recomputed in onCreate after recreation.
     */
    private boolean isMine;

    public UserDetailsFragment() {
    }

    public UserDetailsFragment(String id, UserDetails dataBean) {
        this.id = id;
        this.dataBean = dataBean;
        isMine = TextUtils.equals(id, API.getUserId());
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putSerializable("dataBean", dataBean);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the fragment with the empty constructor, so id and dataBean come
        // back from the arguments.
        id = getArguments().getString("id");
        dataBean = (UserDetails) getArguments().getSerializable("dataBean");
        isMine = TextUtils.equals(id, API.getUserId());
    }

    @Override
    public String setUrl() {
        // The own-profile endpoint takes no id and identifies the user from the token map.
        return isMine ? API.GetMyPublisherInfo
                : API.GetPublisherInfo;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        // The id is added only for another user's profile.
        if (!isMine) {
            params.put("id", id);
        }
        return params;
    }

    @Override
    public List<RedEnvelopeHistoryList> filterResponse(String response) {
        // Only the first UserDetails element is used; a rejected response or an empty list returns
        // null.
        if (API.filterJson(response)) {
            List<UserDetails> datas = API.parseJson(response, UserDetails.class);
            if (datas != null && datas.size() > 0) {
                UserDetails data = datas.get(0);
                return data.getRedEnvelopeList();
            }
        }
        return null;
    }

    @Override
    public boolean isShowYear() {
        return true;
    }

    /**
     * Assigned in initScrollView; tv_follow_from stays null until then, which addFollowSuccess
     * checks.
     */
    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_user_autograph;
    private TextView tv_follow_from;
    private TextView tv_follow_to;

    @Override
    public View initScrollView() {
        View view = View.inflate(mActivity, R.layout.fragment_user_details_scroll, null);
        // 头像
        iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
        // Opens the image viewer on a one-item list holding the avatar URL, starting at page 0;
        // does nothing while dataBean is null.
        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean != null) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(API.IMAGE_URL + dataBean.HeadImg);
                    startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                            .putExtra("page", 0)
                            .putStringArrayListExtra("images", images));
                }
            }
        });
        // 用户名
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        // 个性签名
        tv_user_autograph = (TextView) view.findViewById(R.id.tv_user_autograph);
        // 关注了
        tv_follow_to = (TextView) view.findViewById(R.id.tv_follow_to);
        // 关注我的
        tv_follow_from = (TextView) view.findViewById(R.id.tv_follow_from);
        // 设置数据
        if (dataBean != null) {
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.HeadImg, iv_user_avatar, R.drawable.default_avatar);
            tv_user_name.setText(dataBean.UserName);
            // The sex icon is drawn to the right of the name; any value other than 1 or 2 clears
            // it.
            switch (dataBean.Sex) {
                case 1:// 男
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man_color, 0);
                    break;
                case 2:// 女
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman_color, 0);
                    break;
                default:// 未知
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
            tv_user_autograph.setText(dataBean.Autograph);
            // The own profile says "我关注的" and "关注我的", another user's says "他关注的" and "关注他的"; both
            // show FollowCount and BeFollowCount.
            if (isMine) {
                tv_follow_to.setText(SpannableStringUtils.getBuilder("我关注的 ")
                        .append(dataBean.FollowCount + "")
                        .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
                tv_follow_from.setText(SpannableStringUtils.getBuilder("关注我的 ")
                        .append(dataBean.BeFollowCount + "")
                        .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
            } else {
                tv_follow_to.setText(SpannableStringUtils.getBuilder("他关注的 ")
                        .append(dataBean.FollowCount + "")
                        .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
                tv_follow_from.setText(SpannableStringUtils.getBuilder("关注他的 ")
                        .append(dataBean.BeFollowCount + "")
                        .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
            }
        }
        return view;
    }

    private LinearLayout ll_mine;
    private TextView tv_user_release;
    private TextView tv_user_album;
    private LinearLayout ll_him;
    private TextView tv_release_count;

    @Override
    public View initFixedView() {
        View view = View.inflate(mActivity, R.layout.fragment_user_details_fixed, null);
        // 是我
        ll_mine = (LinearLayout) view.findViewById(R.id.ll_mine);
        // 发布
        tv_user_release = (TextView) view.findViewById(R.id.tv_user_release);
        // 相册
        tv_user_album = (TextView) view.findViewById(R.id.tv_user_album);
        // 是他
        ll_him = (LinearLayout) view.findViewById(R.id.ll_him);
        // 发布条数
        tv_release_count = (TextView) view.findViewById(R.id.tv_release_count);
        // 处理显示
        ll_mine.setVisibility(isMine ? View.VISIBLE : View.GONE);
        ll_him.setVisibility(!isMine ? View.VISIBLE : View.GONE);
        // 设置数据
        if (dataBean != null) {
            // ReleaseCount feeds both the own-profile label and the other-user count; MyImgCount
            // feeds the album label.
            tv_user_release.setText("发布(" + dataBean.ReleaseCount + ")");
            tv_user_album.setText("相册(" + dataBean.MyImgCount + ")");
            tv_release_count.setText("(共" + dataBean.ReleaseCount + "条)");
        }
        // 相册
        tv_user_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album screen receives the profile id, also for the user's own profile.
                startActivity(new Intent(mActivity, UserAlbumActivity.class)
                        .putExtra("id", id));
            }
        });
        return view;
    }

    /**
     * Stores the follow state and redraws the follower label from BeFollowCount as it stands;
     * nothing happens while dataBean is null.
     */
    public void addFollowSuccess(String id, boolean isFollow) {
        if (dataBean != null) {
            dataBean.IsFollow = isFollow;
            if (tv_follow_from != null) {
                if (isMine) {
                    tv_follow_from.setText(SpannableStringUtils.getBuilder("关注我的 ")
                            .append(dataBean.BeFollowCount + "")
                            .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
                } else {
                    tv_follow_from.setText(SpannableStringUtils.getBuilder("关注他的 ")
                            .append(dataBean.BeFollowCount + "")
                            .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
                }
            }
        }
    }

    @Subscribe
    public void updateRedEnvelopeEvent(RedEnvelopeEvent event) {
        // Type 1 reloads the whole list. Types 4 to 7 find the first loaded item whose Id equals
        // event.id and adjust one count by one: for example, type 6 on an item with CommentCount 2
        // makes it 3. Types 2 and 3 are ignored. A type above 7 still searches but changes
        // nothing.
        if (event.type == 1) {
            // 刷新列表
            refresh();
        } else if (event.type > 3) {
            if (dataList != null && dataList.size() > 0) {
                RedEnvelopeHistoryList data = null;
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.equals(dataList.get(i).Id, event.id)) {
                        data = dataList.get(i);
                        break;
                    }
                }
                if (data != null) {
                    switch (event.type) {
                        case 4:// 点赞数+1
                            data.GoodCount = data.GoodCount + 1;
                            break;
                        case 5:// 点赞数-1
                            data.GoodCount = data.GoodCount - 1;
                            break;
                        case 6:// 评论数+1
                            data.CommentCount = data.CommentCount + 1;
                            break;
                        case 7:// 评论数-1
                            data.CommentCount = data.CommentCount - 1;
                            break;
                    }
                }
                // Runs whenever the list is non-empty, even if no item matched.
                adapter.setNewData(dataList);
            }
        }
    }
}
