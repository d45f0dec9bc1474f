/*
 * Step one of resetting the pay password, which confirms the phone number stored under
 * "user_phone" with an SMS code. The code button starts a 60-second countdown on its own label and
 * requests a code with purpose 4. The next button sends the code typed into the grid to
 * checkValidateCode. When setVerifyCode receives the code "-1", step two (UpdatePayPwdActivity2
 * with type 1) starts. An OK result from that step is passed on to this screen's caller.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.widget.gridpassword.GridPasswordView;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.VerifyCode;
import cn.melvirio.mredenvelope.presenter.VerifyCodePresenter;
import cn.melvirio.mredenvelope.view.VerifyCodeView;

import java.util.Timer;
import java.util.TimerTask;

public class UpdatePayPwdActivity1 extends BaseActivity<VerifyCodePresenter> implements VerifyCodeView,
        GridPasswordView.OnPasswordChangedListener, View.OnClickListener {
    /**
     * phone is the stored number, not an entered one; code keeps the last code string from
     * setVerifyCode other than "-1".
     */
    private String phone;
    private String code;

    private TextView tv_update_pay_pwd_phone;
    private GridPasswordView mGridPasswordView;
    private TextView tv_update_pay_pwd_code;
    private TextView tv_update_pay_pwd_next;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("验证手机号")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_pay_pwd1);
    }

    @Override
    public VerifyCodePresenter initPresenter() {
        return new VerifyCodePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        // 手机号码
        tv_update_pay_pwd_phone = (TextView) findViewById(R.id.tv_update_pay_pwd_phone);
        // 验证码
        mGridPasswordView = (GridPasswordView) findViewById(R.id.mGridPasswordView);
        // 获取验证码
        tv_update_pay_pwd_code = (TextView) findViewById(R.id.tv_update_pay_pwd_code);
        // 下一步
        tv_update_pay_pwd_next = (TextView) findViewById(R.id.tv_update_pay_pwd_next);

        // If the preference is missing, phone is an empty string; the screen then shows the
        // formatted empty value and never requests a code.
        phone = (String) SpUtils.getData(mActivity, "user_phone", "");
        tv_update_pay_pwd_phone.setText(AtyUtils.formatMobile(phone));

        mGridPasswordView.setOnPasswordChangedListener(this);
        tv_update_pay_pwd_code.setOnClickListener(this);
        tv_update_pay_pwd_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_pay_pwd_code:
                countDown((TextView) v);
                // The countdown starts before this check, so with no stored phone the label still
                // counts down even though no request is sent.
                if (!TextUtils.isEmpty(phone)) {
                    mPresenter.getVerifyCode(4, phone);
                }
                break;
            case R.id.tv_update_pay_pwd_next:
                // pwd is null until the grid reports its first change; TextUtils.isEmpty treats
                // null and "" the same.
                if (TextUtils.isEmpty(pwd)) {
                    AtyUtils.showShort(mActivity, "请输入验证码", false);
                } else {
                    mPresenter.checkValidateCode(pwd);
                }
                break;
        }
    }

    @Override
    public void initData() {
        mGridPasswordView.setForceInputViewGetFocus();
    }

    /**
     * The countdown starts only while the label reads exactly "获取验证码", so taps during a countdown
     * do nothing. The label first changes on the first tick, one second after the tap. time and
     * countDownTimer are inherited fields.
     */
    @Override
    protected void countDown(final TextView textView) {
        if ("获取验证码".equals(textView.getText().toString().trim())) {
            time = 60;
            final Timer timer = new Timer();
            // The inherited countDownTimer field keeps a reference to this timer outside the
            // method.
            countDownTimer = timer;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread. post moves each label
                    // update onto the view's thread.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (time <= 0) {
                                textView.setEnabled(true);
                                textView.setText("获取验证码");
                                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
                                timer.cancel();
                            } else {
                                textView.setEnabled(false);
                                // The post-decrement shows the current value and then lowers it.
                                // Ticks show 60 down to 1, and the 61st tick restores the label
                                // and cancels the timer.
                                textView.setText("重新获取验证码(" + Integer.toString(time--) + ")");
                                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray));
                            }
                        }
                    });
                }
            };
            // Each tick comes one second after the previous one, and the first comes one second
            // after the tap.
            timer.schedule(task, 1000, 1000);
        }
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        if (verifyCode != null) {
            // Only the literal "-1" moves on to step two; any other value is just kept in code.
            if (TextUtils.equals(verifyCode.code, "-1")) {
                startActivityForResult(new Intent(mActivity, UpdatePayPwdActivity2.class).putExtra("type", 1), 1);
            } else {
                code = verifyCode.code;
            }
        }
    }

    private String pwd;

    /**
     * Every edit in the grid overwrites pwd, so the next button always sends the grid's current
     * contents.
     */
    @Override
    public void onTextChanged(String psw) {
        pwd = psw;
    }

    /**
     * A full grid does nothing by itself; only the next button submits.
     */
    @Override
    public void onInputFinish(String psw) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding step two's OK result and closing here returns the whole flow to the caller in
        // one go.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }
}
