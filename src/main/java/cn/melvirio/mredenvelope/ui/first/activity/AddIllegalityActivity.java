/*
 * Lets the user report an item by picking one reason and submitting it. The intent supplies the
 * target id and a type, and the presenter loads reasons that setIllegalityReason turns into radio
 * buttons. Each checked button stores its reason Id in reasondesc. Submitting passes type, id and
 * that Id to the presenter; on success a dialog is shown, and dismissing it returns RESULT_OK and
 * closes the screen.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.IllegalityList;
import cn.melvirio.mredenvelope.dialog.AddIllegalitySuccessDialog;
import cn.melvirio.mredenvelope.presenter.AddIllegalityPresenter;
import cn.melvirio.mredenvelope.view.AddIllegalityView;

import java.util.List;

public class AddIllegalityActivity extends BaseActivity<AddIllegalityPresenter> implements AddIllegalityView {

	private String id;
	private int type;
	/**
	 * Holds the Id of the checked reason, not its display text; stays null until some reason is
	 * checked.
	 */
	private String reasondesc;
	private RadioGroup group_reason;
	private TextView tv_add_illegality;

	@Override
	public void initIntent(Intent intent) {
		// Defaults to 1 when the caller passes no type; the value is forwarded unchanged to the
		// presenter's addIllegality.
		type = intent.getIntExtra("type", 1);
		id = intent.getStringExtra("id");
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setTitle("举报")
				.setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_illegality);
	}

	@Override
	public void initView() {
		group_reason = (RadioGroup) findViewById(R.id.group_reason);
		tv_add_illegality = (TextView) findViewById(R.id.tv_add_illegality);
		tv_add_illegality.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addIllegality();
			}
		});
	}

	@Override
	public AddIllegalityPresenter initPresenter() {
		return new AddIllegalityPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getIllegalityReason();
	}

	@Override
	public void setIllegalityReason(List<IllegalityList> datas) {
		if (datas != null && datas.size() > 0) {
			// Old buttons are cleared only when a non-empty list arrives; a null or empty list
			// leaves the group as it was.
			group_reason.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				final IllegalityList data = datas.get(i);
				// Inflated with no parent so it can be added to the group below with explicit
				// layout params.
				RadioButton child = (RadioButton) View.inflate(mActivity, R.layout.item_illegality_reason_list, null);
				child.setText(data.DataContent);
				child.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							reasondesc = data.Id;
						}
					}
				});
				// -1 is MATCH_PARENT width; the height is 48dp converted to pixels for the device.
				group_reason.addView(child, new RadioGroup.LayoutParams(-1, AtyUtils.dip2px(mActivity, 48)));
			}
		}
	}

	private void addIllegality() {
		// Blocks submission with a toast until a reason has been checked.
		if (TextUtils.isEmpty(reasondesc)) {
			AtyUtils.showShort(mActivity, "请选择举报原因", false);
		} else {
			mPresenter.addIllegality(type, id, reasondesc);
		}
	}

	@Override
	public void addIllegalitySuccess() {
		AddIllegalitySuccessDialog dialog = new AddIllegalitySuccessDialog(mActivity);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on any dismissal of the success dialog, so once the report succeeds the
				// caller gets RESULT_OK however the dialog is closed.
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			}
		});
		dialog.showDialog();
	}

}
