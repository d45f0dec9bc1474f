/*
 * Hosts the prize record list: the title bar has only a back button, and initData puts a new
 * LuckyDrawRecordListFragment into fl_fragment. That id must resolve in the view hierarchy, since
 * initContent sets no layout of its own.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.first.fragment.LuckyDrawRecordListFragment;

public class LuckyDrawRecordListActivity extends BaseActivity {

    private LuckyDrawRecordListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle("中奖记录").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        fragment = new LuckyDrawRecordListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

}
