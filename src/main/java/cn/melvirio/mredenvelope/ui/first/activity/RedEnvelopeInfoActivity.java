/*
 * Shows read-only information about a red envelope passed in whole through the intent, so no
 * network request is made. The screen is a single RecyclerView listing the envelope's users, with
 * a header built from the same object showing the sender, who may claim it, the range, the amount
 * and how many shares were taken.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.RedEnvelopeUserListAdapter;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.RedEnvelopeDetails;
import cn.melvirio.mredenvelope.net.API;

import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;

public class RedEnvelopeInfoActivity extends BaseActivity {

    /**
     * Indexed directly by dataBean.RadiusType; slot 0 is empty, so codes 1 to 7 map to the labels.
     */
    private String[] RadiusType = new String[]{"", "一公里可领", "三公里可领", "五公里可领", "全区县可领", "全市可领", "全省可领", "全国可领",};
    /**
     * Indexed directly by dataBean.VisibleUser; slot 0 is empty, so codes 1 to 4 map to the
     * labels.
     */
    private String[] VisibleUser = new String[]{"", "粉丝可领", "所有人可领", "关注TA可领", "TA关注可领"};
    private RedEnvelopeDetails dataBean;

    private RecyclerView recyclerView;
    private RedEnvelopeUserListAdapter adapter;
    private View headerView;
    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_visible_user;
    private TextView tv_radius_type;
    private TextView tv_user_money;
    private TextView tv_red_envelope_count;

    @Override
    public void initIntent(Intent intent) {
        // The caller must put a Serializable RedEnvelopeDetails under "data"; without it the
        // screen closes.
        dataBean = (RedEnvelopeDetails) intent.getSerializableExtra("data");
        if (dataBean == null) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("红包详情").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        recyclerView = new RecyclerView(mActivity);
        setContent(recyclerView);
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new ListItemDecoration(mActivity));
    }

    @Override
    public void initData() {
        // A null user list becomes an empty one so the adapter always gets a list.
        if (dataBean.UserList == null) {
            dataBean.UserList = new ArrayList<>();
        }
        // The adapter has to exist before initHeaderView, which attaches the header to it.
        adapter = new RedEnvelopeUserListAdapter(0, dataBean.UserList);
        initHeaderView();
        recyclerView.setAdapter(adapter);
    }

    private void initHeaderView() {
        // Drops any earlier header first, so a second call replaces it instead of stacking two
        // headers.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.activity_red_envelope_info_header, null);
        iv_user_avatar = (ImageView) headerView.findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
        tv_visible_user = (TextView) headerView.findViewById(R.id.tv_visible_user);
        tv_radius_type = (TextView) headerView.findViewById(R.id.tv_radius_type);
        tv_user_money = (TextView) headerView.findViewById(R.id.tv_user_money);
        tv_red_envelope_count = (TextView) headerView.findViewById(R.id.tv_red_envelope_count);

        // HeadImg is a path appended to API.IMAGE_URL; default_avatar is given as the fallback
        // image.
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.HeadImg, iv_user_avatar, R.drawable.default_avatar);
        tv_user_name.setText(dataBean.UserName);
        tv_visible_user.setText(VisibleUser[dataBean.VisibleUser]);
        tv_radius_type.setText(RadiusType[dataBean.RadiusType]);
        // get2Point formats the amount, then the " 元" suffix is appended at 0.8 size in colorText.
        tv_user_money.setText(SpannableStringUtils.getBuilder(AtyUtils.get2Point(dataBean.RedMoney)).append(" 元").setProportion(0.8f).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)).create());
        // For example, 3 taken of 10 gives "已领取3份/总10份".
        tv_red_envelope_count.setText("已领取" + dataBean.ReceivedCount + "份/总" + dataBean.Count + "份");
        adapter.addHeaderView(headerView);
    }
}
