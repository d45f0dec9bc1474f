/*
 * Hosts one UserFansListFragment for one fan level, chosen by the "type" intent extra: 1 is titled
 * first-level and any other value second-level.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.fifth.fragment.UserFansListFragment;

public class UserFansListActivity extends BaseActivity {

    private int type;
    private UserFansListFragment fragment;

    @Override
    public void initIntent(Intent data) {
        // Defaults to 1 when the extra is missing; initTitlebar reads type, so it must be set
        // before the title bar is built.
        type = data.getIntExtra("type", 1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(type == 1 ? "一级粉丝" : "二级粉丝")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The fragment receives the same type and replaces whatever is in fl_fragment.
        fragment = new UserFansListFragment(type);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

}
