/*
 * One form serves two purposes. Type 2, the default when the extra is missing, is feedback; type 1
 * is business cooperation. The type sets the title, the label and which presenter call sends the
 * text. Both success callbacks set RESULT_OK and close the screen.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.presenter.FeedBackPresenter;
import cn.melvirio.mredenvelope.view.FeedBackView;

public class FeedBackActivity extends BaseActivity<FeedBackPresenter> implements FeedBackView {
	
	private int type;
	private TextView tv_type, tv_commit;
	private EditText et_content, et_phone;

	@Override
	public void initIntent(Intent intent) {
		// If the "type" extra is missing, the screen opens as feedback.
		type = intent.getIntExtra("type", 2);
	}
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
				.setTitle(type == 2 ? "意见反馈" : "商务合作").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_feed_back);
	}

	@Override
	public void initView() {
		tv_type = (TextView) findViewById(R.id.tv_type);
		et_content = (EditText) findViewById(R.id.et_content);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_commit = (TextView) findViewById(R.id.tv_commit);

		tv_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFeedBack();
			}
		});
	}

	@Override
	public void initData() {
		// Only type 1 changes the label; type 2 keeps the layout's text.
		if (type == 1) {
			tv_type.setText("商务合作");
		}
	}

	@Override
	public FeedBackPresenter initPresenter() {
		return new FeedBackPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	private void addFeedBack() {
		String content = AtyUtils.getText(et_content);
		// Content is checked before phone, and each empty field stops the send with its own toast.
		if (TextUtils.isEmpty(content)) {
			AtyUtils.showShort(mActivity, "请输入内容", false);
			return;
		}
		String phone = AtyUtils.getText(et_phone);
		if (TextUtils.isEmpty(phone)) {
			AtyUtils.showShort(mActivity, "请输入联系方式", false);
			return;
		}
		// Any type other than 1 or 2 passes the checks but sends nothing.
		if (type == 2) {
			mPresenter.addFeedBack(content, phone);
		}else if (type == 1) {
			mPresenter.addBusinessCooperation(content, phone);
		}
	}

	@Override
	public void addFeedBackSuccess() {
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void addBusinessCooperationSuccess() {
		setResult(RESULT_OK);
		finish();
	}
}
