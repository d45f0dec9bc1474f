/*
 * Shows a pending-review screen after a store application. Its message depends on the stored
 * "user_partner_state" flag, which is treated as false when it is missing.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;

public class BecomeShoperIngActivity extends BaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle("审核中").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_become_shoper_ing);
	}

	@Override
	public void initView() {
		TextView tv_message = (TextView) findViewById(R.id.tv_message);
		// When the flag is true, the text says the data went to the platform for review. Otherwise
		// it says the data went to the regional partner and passes to the platform if not handled
		// within 24 hours.
		boolean IsPartner = (Boolean) SpUtils.getData(mActivity, "user_partner_state", false);
		tv_message.setText(IsPartner ? "您的资料已提交至平台，正在审核中！" :
			"您的资料已提交至区域合伙人，如果区域合伙人在24小时内未处理，会自动提交至平台审核！");
	}

	@Override
	public void initData() {

	}

}
