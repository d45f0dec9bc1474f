/*
 * Shows one red envelope's details as a list header above a paged list of its comments, loaded
 * from the comment-list endpoint. The constructor stores the envelope id and details in the
 * arguments and onCreate reads them back, so both survive the system recreating the fragment.
 * initHeaderView builds the header, fills it from dataBean through setData, and attaches it to the
 * adapter. The public success methods change dataBean's counts in place and redraw the matching
 * header views. Comment deletions are handed to the hosting RedEnvelopeDetailsActivity through
 * onCallback, which must be the fragment's host.
 */
package cn.melvirio.mredenvelope.ui.first.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.GridImageAdapter;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.RedEnvelopeDetails;
import cn.melvirio.mredenvelope.bean.RedEnvelopeUserList;
import cn.melvirio.mredenvelope.bean.TalkList;
import cn.melvirio.mredenvelope.dialog.AddRedEnvelopeSuccessDialog;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.mredenvelope.ui.first.activity.RedEnvelopeInfoActivity;
import cn.melvirio.mredenvelope.ui.first.activity.UserDetailsActivity;
import cn.melvirio.mredenvelope.ui.third.activity.RenewRedEnvelopeActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ValidFragment lint check rejects fragments with non-default constructors, so it is
 * suppressed to allow the two-argument constructor below.
 */
@SuppressLint("ValidFragment")
public class RedEnvelopeDetailsFragment extends TalkListFragment implements View.OnClickListener {

    /**
     * Envelope id sent as the "id" parameter of every comment-page request.
     */
    private String id;
    /**
     * Details shown in the header; its GoodCount, IsGood, IsCollection and CommentCount fields are
     * changed in place by the success methods.
     */
    private RedEnvelopeDetails dataBean;

    /**
     * Used by the system when it recreates the fragment; the fields stay null until onCreate reads
     * the arguments.
     */
    public RedEnvelopeDetailsFragment() {
    }

    /**
     * Also writes both values into the arguments Bundle so onCreate can restore them after
     * recreation; putSerializable requires RedEnvelopeDetails to be Serializable.
     */
    public RedEnvelopeDetailsFragment(String id, RedEnvelopeDetails dataBean) {
        this.id = id;
        this.dataBean = dataBean;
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
        dataBean = (RedEnvelopeDetails) getArguments().getSerializable("dataBean");
    }

    @Override
    public String setUrl() {
        return API.GetCommentList;
    }

    /**
     * Starts from the token map and adds the envelope id, the inherited pageindex as text, and a
     * fixed page size of 20.
     */
    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("id", id);
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    /**
     * Kept so that a repeated initHeaderView call can remove the old header first instead of
     * stacking a second one.
     */
    private View headerView;

    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_user_money;
    private ImageView iv_user_sex;
    private TextView tv_user_wallet;
    private TextView tv_renew_red_envelope;
    private TextView tv_content;
    private GridView gv_images;
    private TextView tv_link;
    private TextView tv_add_time;
    private TextView tv_praise_count;
    private ImageView iv_ad_cover;
    private RecyclerView rv_user;
    private ImageView iv_more_user;
    private TextView tv_talk_count;

    @Override
    public void initHeaderView(BaseQuickAdapter<TalkList, BaseViewHolder> adapter) {
        // On a repeat call the old header is detached and dropped before a fresh one is inflated,
        // so the adapter holds exactly one header.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_red_envelope_details_header, null);
        // 头像
        iv_user_avatar = (ImageView) headerView.findViewById(R.id.iv_user_avatar);
        // 用户名
        tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
        // 面额
        tv_user_money = (TextView) headerView.findViewById(R.id.tv_user_money);
        // 性别
        iv_user_sex = (ImageView) headerView.findViewById(R.id.iv_user_sex);
        // 余额/总额
        tv_user_wallet = (TextView) headerView.findViewById(R.id.tv_user_wallet);
        // 续费
        tv_renew_red_envelope = (TextView) headerView.findViewById(R.id.tv_renew_red_envelope);
        // 文字内容
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        // 图片列表
        gv_images = (GridView) headerView.findViewById(R.id.gv_images);
        // 外部链接
        tv_link = (TextView) headerView.findViewById(R.id.tv_link);
        // 发布时间
        tv_add_time = (TextView) headerView.findViewById(R.id.tv_add_time);
        // 赞
        tv_praise_count = (TextView) headerView.findViewById(R.id.tv_praise_count);
        // 广告
        iv_ad_cover = (ImageView) headerView.findViewById(R.id.iv_ad_cover);
        // 领取用户
        rv_user = (RecyclerView) headerView.findViewById(R.id.rv_user);
        // Claimers' avatars scroll in a single horizontal row.
        rv_user.setLayoutManager(new LinearLayoutManager(mActivity, OrientationHelper.HORIZONTAL, false));
        // 领取用户列表
        iv_more_user = (ImageView) headerView.findViewById(R.id.iv_more_user);
        // 评论
        tv_talk_count = (TextView) headerView.findViewById(R.id.tv_talk_count);
        // All four listeners route to onClick, which dispatches on the view id.
        iv_user_avatar.setOnClickListener(this);
        tv_renew_red_envelope.setOnClickListener(this);
        iv_ad_cover.setOnClickListener(this);
        iv_more_user.setOnClickListener(this);
        // 设置数据
        setData();
        // The header is added only after setData has filled it.
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        // Every branch reads dataBean, so it must be non-null when the header is tapped.
        switch (v.getId()) {
            case R.id.iv_user_avatar:// 用户信息
                startActivity(new Intent(mActivity, UserDetailsActivity.class)
                        .putExtra("id", dataBean.UserId));
                break;
            case R.id.tv_renew_red_envelope:// 续费
                // Request code 666 is matched in onActivityResult to show the renewal result.
                startActivityForResult(new Intent(mActivity, RenewRedEnvelopeActivity.class)
                        .putExtra("id", dataBean.Id), 666);
                break;
            case R.id.iv_ad_cover:// 广告
                startActivity(new Intent(mActivity, WebViewActivity.class)
                        .putExtra("type", 5).putExtra("id", dataBean.AdverId));
                break;
            case R.id.iv_more_user:// 领取用户列表
                startActivity(new Intent(mActivity, RedEnvelopeInfoActivity.class)
                        .putExtra("data", dataBean));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful renewal that returned an intent; an empty or missing "code"
        // shows nothing.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                new AddRedEnvelopeSuccessDialog(mActivity).showAddRedEnvelopeSuccessDialog(code);
            }
        }
    }

    /**
     * Toggles the praise state and adjusts GoodCount by one, e.g. praising at 5 gives 6 and
     * un-praising then gives 5 again. The header is redrawn only if it has been inflated.
     */
    public void addPraiseSuccess(boolean isPraise) {
        dataBean.IsGood = isPraise;
        if (isPraise) {
            dataBean.GoodCount = dataBean.GoodCount + 1;
        } else {
            dataBean.GoodCount = dataBean.GoodCount - 1;
        }
        if (tv_praise_count != null) {
            tv_praise_count.setText(dataBean.GoodCount + "");
            tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(dataBean.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
        }
    }

    /**
     * Only the flag changes; the header shows no collect state.
     */
    public void addCollectSuccess(boolean isCollect) {
        dataBean.IsCollection = isCollect;
    }

    /**
     * Redraws the label from CommentCount as it stands, without incrementing it here, e.g. 3 gives
     * "评论 (3)", then reloads the comment list.
     */
    public void addTalkSuccess() {
        if (tv_talk_count != null) {
            tv_talk_count.setText(SpannableStringUtils.getBuilder("评论 ")
                    .append("(" + dataBean.CommentCount + ")")
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray)).create());
        }
        // 评论成功，刷新列表
        refresh();
    }

    /**
     * obj[0] must be the TalkList item, and the host must be RedEnvelopeDetailsActivity, or the
     * cast throws ClassCastException.
     */
    @Override
    public void onCallback(int type, Object... obj) {
        TalkList item = (TalkList) obj[0];
        ((RedEnvelopeDetailsActivity) getActivity()).delTalk(type, item.Id);
    }

    /**
     * Decrements CommentCount, for example from 4 to 3, and redraws the label, then removes the
     * deleted comment from the list.
     */
    public void delTalkSuccess(int position) {
        if (dataBean != null) {
            dataBean.CommentCount = dataBean.CommentCount - 1;
            if (tv_talk_count != null) {
                tv_talk_count.setText(SpannableStringUtils.getBuilder("评论 ")
                        .append("(" + dataBean.CommentCount + ")")
                        .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray)).create());
            }
        }
        // The position counts the single header row, so position 1 maps to dataList index 0 and
        // position 3 to index 2.
        dataList.remove(position - 1);
        // Rebinds the adapter so the removed row disappears.
        adapter.setNewData(dataList);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // These three sections start hidden and are shown only when their field is non-empty, so a
        // missing title, image list or link leaves no blank space.
        tv_content.setVisibility(View.GONE);
        gv_images.setVisibility(View.GONE);
        tv_link.setVisibility(View.GONE);
        // With no details, the header keeps its inflated defaults and the three optional sections
        // stay hidden.
        if (dataBean != null) {
            // 头像
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.HeadImg, iv_user_avatar, R.drawable.default_avatar);
            // 用户名
            tv_user_name.setText(dataBean.UserName);
            // 面额
            tv_user_money.setText(SpannableStringUtils.getBuilder(AtyUtils.get2Point(dataBean.RedMoney))
                    .append(" 元").setProportion(0.8f).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)).create());
            // 余额/总额
            if (TextUtils.equals(dataBean.UserId, API.getUserId())) {
                // Only the publisher sees the renew button and the received/total amounts; anyone
                // else sees a fixed label instead.
                tv_renew_red_envelope.setVisibility(View.VISIBLE);
                tv_user_wallet.setText(AtyUtils.get2Point(dataBean.ReceivedMoney) + "/" + AtyUtils.get2Point(dataBean.Money));
            } else {
                tv_renew_red_envelope.setVisibility(View.GONE);
                tv_user_wallet.setText("已存入钱包");
            }
            // 性别
            switch (dataBean.Sex) {
                // Sex 1 and 2 select an icon; any other value clears the image with resource 0.
                case 1:// 男
                    iv_user_sex.setImageResource(R.drawable.icon_man_color);
                    break;
                case 2:// 女
                    iv_user_sex.setImageResource(R.drawable.icon_woman_color);
                    break;
                default:// 未知
                    iv_user_sex.setImageResource(0);
                    break;
            }
            // 文字内容
            if (!TextUtils.isEmpty(dataBean.Title)) {
                tv_content.setText(dataBean.Title);
                tv_content.setVisibility(View.VISIBLE);
            }
            // 图片列表
            if (!TextUtils.isEmpty(dataBean.ImgList)) {
                // ImgList is a JSON array of relative paths; each is prefixed with IMAGE_URL, so
                // ["a.jpg"] becomes IMAGE_URL + "a.jpg".
                List<String> list = JSON.parseArray(dataBean.ImgList, String.class);
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    images.add(API.IMAGE_URL + list.get(i));
                }
                gv_images.setAdapter(new GridImageAdapter(mActivity, images));
                gv_images.setVisibility(View.VISIBLE);
            }
            // 外部链接
            if (!TextUtils.isEmpty(dataBean.UrlAddress)) {
                tv_link.setText("网址链接：" + dataBean.UrlAddress);
                tv_link.setVisibility(View.VISIBLE);
            }
            // 发布时间
            tv_add_time.setText(dataBean.AddTime);
            // 赞
            tv_praise_count.setText(dataBean.GoodCount + "");
            // The left drawable shows whether the current user has praised this envelope.
            tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(dataBean.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
            // 广告
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.AdverCenterImg, iv_ad_cover);
            // 领取用户
            if (dataBean.UserList != null && dataBean.UserList.size() > 0) {
                // An adapter is set only when there are claimers; each avatar opens that claimer's
                // profile by item.Id.
                rv_user.setAdapter(new BaseQuickAdapter<RedEnvelopeUserList, BaseViewHolder>(R.layout.item_user_avatar, dataBean.UserList) {
                    @Override
                    protected void convert(BaseViewHolder helper, final RedEnvelopeUserList item) {
                        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(mActivity, UserDetailsActivity.class)
                                        .putExtra("id", item.Id));
                            }
                        });
                    }
                });
            }
            // The comment label shows CommentCount in brackets, e.g. "评论 (12)", and is rewritten
            // by addTalkSuccess and delTalkSuccess.
            tv_talk_count.setText(SpannableStringUtils.getBuilder("评论 ")
                    .append("(" + dataBean.CommentCount + ")")
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray)).create());
        }
    }
}
