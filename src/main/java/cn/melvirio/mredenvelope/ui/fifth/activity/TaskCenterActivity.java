/*
 * Shows the task rules as a list and opens a share dialog from the share button. initData asks the
 * presenter for the rules, and the presenter answers through setTaskRules, which builds the list
 * adapter. That callback uses lv_rules, so initView must have run before it arrives.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.dialog.ShareDialog;
import cn.melvirio.mredenvelope.presenter.TaskCenterPresenter;
import cn.melvirio.mredenvelope.view.TaskCenterView;

import java.util.List;

public class TaskCenterActivity extends BaseActivity<TaskCenterPresenter> implements TaskCenterView {

    private ListView lv_rules;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("任务中心")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_task_center);
    }

    @Override
    public void initView() {
        lv_rules = (ListView) findViewById(R.id.lv_rules);
        // The share button needs no data from the screen; each tap builds a new dialog.
        findViewById(R.id.tv_share_task).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ShareDialog(mActivity).showDialog();
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.getTaskRules();
    }

    @Override
    public TaskCenterPresenter initPresenter() {
        return new TaskCenterPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void setTaskRules(List<String> datas) {
        // A null or empty list leaves the list view with no adapter, so the screen simply shows no
        // rows.
        if (datas != null && datas.size() > 0) {
            // Each rule string fills the tv_rules text of one item_task_center row.
            lv_rules.setAdapter(new ZmAdapter<String>(mActivity, datas, R.layout.item_task_center) {

                @Override
                public void init(ZmHolder zmHolder, String s, int position) {
                    zmHolder.setText(R.id.tv_rules, s);
                }
            });
        }
    }
}
