/*
 * Changes the login password from three text fields: old password, new password and confirmation.
 * A tap on confirm runs updatePwd, which checks the fields in order and shows only the first
 * problem as a toast. When all checks pass, the old and new passwords go to the presenter. On
 * success the screen returns RESULT_OK and closes.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.app.Activity;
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
import cn.melvirio.mredenvelope.presenter.UpdatePwdPresenter;
import cn.melvirio.mredenvelope.view.UpdatePwdView;

public class UpdatePwdActivity extends BaseActivity<UpdatePwdPresenter> implements UpdatePwdView {

    private EditText et_pwd_old;
    private EditText et_pwd_new;
    private EditText et_pwd_confirm;
    private TextView tv_confirm;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("修改登录密码")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_pwd);
    }

    @Override
    public void initView() {
        et_pwd_old = (EditText) findViewById(R.id.et_pwd_old);
        et_pwd_new = (EditText) findViewById(R.id.et_pwd_new);
        et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
    }

    /**
     * The screen needs no loaded data; all input comes from the fields.
     */
    @Override
    public void initData() {

    }

    @Override
    public UpdatePwdPresenter initPresenter() {
        return new UpdatePwdPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    private void updatePwd() {
        if (AtyUtils.isTextEmpty(et_pwd_old)) {
            // Each field's layout hint doubles as the prompt when that field is empty.
            AtyUtils.showShort(mActivity, et_pwd_old.getHint(), false);
        } else if (AtyUtils.isTextEmpty(et_pwd_new)) {
            AtyUtils.showShort(mActivity, et_pwd_new.getHint(), false);
        } else if (AtyUtils.isTextEmpty(et_pwd_confirm)) {
            AtyUtils.showShort(mActivity, et_pwd_confirm.getHint(), false);
        } else if (!TextUtils.equals(AtyUtils.getText(et_pwd_new), AtyUtils.getText(et_pwd_confirm))) {
            AtyUtils.showShort(mActivity, "两次输入的密码不一致", true);
        } else {
            mPresenter.updatePwd(AtyUtils.getText(et_pwd_old), AtyUtils.getText(et_pwd_new));
        }
    }

    @Override
    public void updatePwdSuccess(String pwd) {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
