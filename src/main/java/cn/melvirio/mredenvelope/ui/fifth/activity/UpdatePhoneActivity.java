/*
 * Changes the account phone number in two steps, with the same class run twice. Type 0 shows the
 * stored number read-only, requests a code with purpose 5 and checks it through checkPhone.
 * Success starts a second copy with type 1, where the user enters a new number, requests a code
 * with purpose 3 and submits it with updatePhone. The second copy returns the new phone, and the
 * first copy forwards it through updatePhoneSuccess, so both screens close.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.VerifyCode;
import cn.melvirio.mredenvelope.presenter.UpdatePhonePresenter;
import cn.melvirio.mredenvelope.view.UpdatePhoneView;

public class UpdatePhoneActivity extends BaseActivity<UpdatePhonePresenter> implements UpdatePhoneView, View.OnClickListener {
    private int type;
    private String phone;
    private String code;

    private EditText et_register_phone;
    private EditText et_register_code;
    private TextView tv_register_code;
    private TextView tv_update_phone;

    @Override
    public void initIntent(Intent intent) {
        // A missing extra reads as 0, the first step.
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("修改手机号")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_phone);
    }

    @Override
    public void initView() {
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        tv_register_code = (TextView) findViewById(R.id.tv_register_code);
        tv_update_phone = (TextView) findViewById(R.id.tv_update_phone);

        tv_register_code.setOnClickListener(this);
        tv_update_phone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (type == 0) {// 修改手机号第一步
            et_register_phone.setText((String) SpUtils.getData(mActivity, "user_phone", ""));
            // Removing the key listener makes the current number read-only in step one while
            // keeping the field's text readable.
            et_register_phone.setKeyListener(null);
            tv_update_phone.setText("下一步");
        } else if (type == 1) {// 修改手机号第二步
            tv_update_phone.setText("完成");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_code:
                if (AtyUtils.isTextEmpty(et_register_phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                } else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                } else {
                    // The number is captured when the code is requested. The submit branch later
                    // rejects a different number, so a code is only used with the number it was
                    // sent to.
                    phone = AtyUtils.getText(et_register_phone);
                    countDown(tv_register_code);
                    // Purpose 5 is for confirming the old number in step one, and 3 for the new
                    // number in step two.
                    mPresenter.getVerifyCode(type == 0 ? 5 : 3, phone);
                }
                break;
            case R.id.tv_update_phone:
                // Only whether a code response has arrived is checked here; the typed code, not
                // code, is what goes to the presenter.
                if (TextUtils.isEmpty(code)) {
                    AtyUtils.showShort(mActivity, "请先获取验证码", false);
                } else if (AtyUtils.isTextEmpty(et_register_phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                } else if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                } else if (!TextUtils.equals(phone, AtyUtils.getText(et_register_phone))) {
                    AtyUtils.showShort(mActivity, "更换手机号需重新获取验证码", false);
                } else if (AtyUtils.isTextEmpty(et_register_code)) {
                    AtyUtils.showShort(mActivity, "请输入验证码", false);
                } else {
                    String validateCode = AtyUtils.getText(et_register_code);
                    if (type == 0) {
                        mPresenter.checkPhone(validateCode);
                    } else if (type == 1) {
                        mPresenter.updatePhone(phone, validateCode);
                    }
                }
                break;
        }
    }

    @Override
    public UpdatePhonePresenter initPresenter() {
        return new UpdatePhonePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        if (verifyCode != null) {
            code = verifyCode.code;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored, so this screen stays open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            updatePhoneSuccess(data.getStringExtra("phone"));
        }
    }

    @Override
    public void checkPhoneSuccess() {
        startActivityForResult(new Intent(mActivity, UpdatePhoneActivity.class).putExtra("type", 1), 1);
    }

    /**
     * Reached from the presenter in step two and from onActivityResult in step one, so each screen
     * closes carrying the new number.
     */
    @Override
    public void updatePhoneSuccess(String phone) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("phone", phone));
        finish();
    }

}
