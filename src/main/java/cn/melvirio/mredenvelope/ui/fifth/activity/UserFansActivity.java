/*
 * Shows the user's fan earnings summary. The presenter loads a UserFansData, and setUserFansData
 * copies its amounts and counts into the text views and keeps it in dataBean. Clicking a fan count
 * opens UserFansListActivity for first- or second-level fans, and the invite label opens a share
 * dialog. The save label asks for confirmation before calling the presenter to move the current
 * balance into the wallet. saveMoneySuccess then updates the shared dataBean and the two balance
 * labels locally instead of reloading.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.UserFansData;
import cn.melvirio.mredenvelope.dialog.ShareDialog;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.presenter.UserFansPresenter;
import cn.melvirio.mredenvelope.view.UserFansView;

// 粉丝
public class UserFansActivity extends BaseActivity<UserFansPresenter>
        implements UserFansView, View.OnClickListener {

    /**
     * Null until setUserFansData receives data; while it is null, clicks on tv_save do nothing.
     */
    private UserFansData dataBean;

    private TextView tv_balance;
    private TextView tv_save;
    private TextView tv_save_money;
    private TextView tv_money_left;
    private TextView tv_money_right;
    private TextView tv_fans_count1;
    private TextView tv_fans_count2;
    private TextView tv_invite_fans;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("粉丝")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_fans);
    }

    @Override
    public void initView() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save_money = (TextView) findViewById(R.id.tv_save_money);
        tv_money_left = (TextView) findViewById(R.id.tv_money_left);
        tv_money_right = (TextView) findViewById(R.id.tv_money_right);
        tv_fans_count1 = (TextView) findViewById(R.id.tv_fans_count1);
        tv_fans_count2 = (TextView) findViewById(R.id.tv_fans_count2);
        tv_invite_fans = (TextView) findViewById(R.id.tv_invite_fans);
        // Only these four views take clicks, and onClick dispatches on the view id.
        tv_save.setOnClickListener(this);
        tv_fans_count1.setOnClickListener(this);
        tv_fans_count2.setOnClickListener(this);
        tv_invite_fans.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fans_count1:// 一级粉丝
                // The type extra, 1 or 2, is read by UserFansListActivity, which falls back to 1
                // and picks its title from it.
                startActivity(new Intent(mActivity, UserFansListActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_fans_count2:// 二级粉丝
                startActivity(new Intent(mActivity, UserFansListActivity.class).putExtra("type", 2));
                break;
            case R.id.tv_invite_fans:// 邀请粉丝
                new ShareDialog(mActivity).showDialog();
                break;
            case R.id.tv_save:// 存入钱包
                if (dataBean != null) {
                    // Only a positive NowTotalSumMoney offers the save; zero or a negative amount
                    // shows a toast suggesting the user invite friends instead.
                    if (dataBean.NowTotalSumMoney > 0) {
                        new DefaultHintDialog(mActivity).showHintDialog2("确定把当前收益存入钱包？", new ConfirmHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                // The save request is sent from the confirm button only.
                                mPresenter.saveMoney();
                            }
                        });
                    } else {
                        AtyUtils.showLong(mActivity, "暂时没有未领取的收益，\n分享好友加入吧", true);
                    }
                }
                break;
        }
    }

    @Override
    public UserFansPresenter initPresenter() {
        return new UserFansPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Loading starts here; the screen keeps its layout defaults until setUserFansData is
        // called with non-null data.
        mPresenter.getUserFansData();
    }

    @Override
    public void setUserFansData(UserFansData data) {
        // The value is stored even when it is null, so a null result disables the save click while
        // leaving the previously shown values on screen.
        dataBean = data;
        if (dataBean != null) {
            tv_balance.setText("¥ " + API.get4Point(dataBean.NowTotalSumMoney));
            tv_save_money.setText("累计存入" + API.get4Point(dataBean.TotalSumMoney));
            tv_money_left.setText("¥ " + API.get4Point(dataBean.ParentSumMoney));
            tv_money_right.setText("¥ " + API.get4Point(dataBean.GrandSumMoney));
            // Counts are shown as the number followed by the person unit, so 12 becomes "12人".
            tv_fans_count1.setText(dataBean.ParentSumCount + "人");
            tv_fans_count2.setText(dataBean.GrandSumCount + "人");
        }
    }

    /**
     * Updates the totals locally instead of reloading. The current balance moves into the
     * accumulated total: saving 3.5 onto 10.0 gives a total of 13.5 and a balance of 0.0. dataBean is
     * non-null here because the save request can only start from tv_save after data has loaded.
     */
    @Override
    public void saveMoneySuccess() {
        // 累计存入
        dataBean.TotalSumMoney += dataBean.NowTotalSumMoney;
        // 目前我可提取的收益为0
        dataBean.NowTotalSumMoney = 0.00;
        // These two lines use API.get4Point, matching the formatting in setUserFansData.
        tv_balance.setText("¥ " + API.get4Point(dataBean.NowTotalSumMoney));
        tv_save_money.setText("累计存入" + API.get4Point(dataBean.TotalSumMoney));
    }
}
