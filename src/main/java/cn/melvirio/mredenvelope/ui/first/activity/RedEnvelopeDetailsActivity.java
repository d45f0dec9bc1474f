/*
 * Shows one red envelope's details, loaded by the id from the launching intent, and lets the user
 * praise, collect, comment on, report and share it. The presenter fetches the details and calls
 * back into setRedEnvelopeDetails, which sets the icon states, swaps in a details fragment and,
 * when asked, starts a visible countdown that blocks leaving the screen. Praise, collect and
 * comment clicks go to the presenter, and its success callbacks update dataBean, forward the
 * change to the fragment and post a RedEnvelopeEvent on the bus for other screens.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.RedEnvelopeDetails;
import cn.melvirio.mredenvelope.dialog.ShareDialog;
import cn.melvirio.mredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.mredenvelope.presenter.RedEnvelopePresenter;
import cn.melvirio.mredenvelope.ui.first.fragment.RedEnvelopeDetailsFragment;
import cn.melvirio.mredenvelope.view.RedEnvelopeView;

import java.util.Timer;
import java.util.TimerTask;

import zm.bus.event.BusProvider;

public class RedEnvelopeDetailsActivity extends BaseActivity<RedEnvelopePresenter> implements RedEnvelopeView, View.OnClickListener {

    /**
     * Read from the intent; when true, each delivery of details starts the countdown, and back
     * stays blocked while the countdown text is visible.
     */
    private boolean isShowTime;
    private String id;
    /**
     * Null until the presenter delivers details, so praise, collect and comment clicks do nothing
     * before then; the success callbacks write their new state into it.
     */
    private RedEnvelopeDetails dataBean;
    private RedEnvelopeDetailsFragment fragment;

    private ImageView iv_back;
    private TextView tv_seconds;
    private ImageView iv_illegality;
    private ImageView iv_share;
    private ImageView iv_praise;
    private ImageView iv_collect;
    private EditText et_content;
    private TextView tv_add_talk;
    /**
     * Remaining countdown value; changed only inside runnables posted to tv_seconds, so it is
     * touched on the UI thread alone.
     */
    private int seconds;

    @Override
    public void initIntent(Intent intent) {
        isShowTime = intent.getBooleanExtra("isShowTime", false);
        id = intent.getStringExtra("id");
        // Without an id there is nothing to load, so the screen closes itself.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_red_envelope_details);
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);
        iv_illegality = (ImageView) findViewById(R.id.iv_illegality);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_add_talk = (TextView) findViewById(R.id.tv_add_talk);

        iv_back.setOnClickListener(this);
        iv_illegality.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        tv_add_talk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // While the countdown is showing, the back icon only shows a toast asking the user
                // to keep watching.
                if (tv_seconds.getVisibility() == View.VISIBLE) {
                    AtyUtils.showShort(mActivity, "请观看片刻", false);
                } else {
                    finish();
                }
                break;
            case R.id.iv_illegality:
                startActivity(new Intent(mActivity, AddIllegalityActivity.class).putExtra("id", id));
                break;
            case R.id.iv_share:
                new ShareDialog(mActivity).showDialog();
                break;
            case R.id.iv_praise:
                if (dataBean != null) {
                    // Sends the opposite of the current flag; the icon and dataBean change only
                    // when addPraiseSuccess reports back.
                    mPresenter.addPraise(id, !dataBean.IsGood);
                }
                break;
            case R.id.iv_collect:
                if (dataBean != null) {
                    mPresenter.addCollect(id, !dataBean.IsCollection);
                }
                break;
            case R.id.tv_add_talk:
                if (dataBean != null) {
                    String content = AtyUtils.getText(et_content);
                    if (TextUtils.isEmpty(content)) {
                        AtyUtils.showShort(mActivity, "请输入内容", false);
                    } else {
                        // The input is cleared right after the request is sent, without waiting
                        // for addTalkSuccess.
                        mPresenter.addTalk(id, content);
                        hideSoftKeyboard();
                        et_content.setText(null);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key gets the same countdown block as the back icon; returning
            // false leaves the key unconsumed by the activity.
            if (tv_seconds.getVisibility() == View.VISIBLE) {
                AtyUtils.showShort(mActivity, "请观看片刻", false);
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public RedEnvelopePresenter initPresenter() {
        return new RedEnvelopePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getRedEnvelopeDetails(id);
    }

    @Override
    public void setRedEnvelopeDetails(RedEnvelopeDetails data) {
        dataBean = data;
        if (dataBean != null) {
            iv_praise.setImageResource(dataBean.IsGood ? R.drawable.praise_selected : R.drawable.praise_normal);
            iv_collect.setImageResource(dataBean.IsCollection ? R.drawable.collect_selected : R.drawable.collect_normal);

            // A new fragment is built on every delivery, and replace discards any earlier one in
            // rl_fragment.
            fragment = new RedEnvelopeDetailsFragment(id, dataBean);
            mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
        }
        // Runs even when the delivered data is null, so the countdown still starts with no details
        // shown.
        if (isShowTime) {
            countDown();
        }
    }

    private void countDown() {
        // With a first tick after 1000 ms and then one per second, ticks one to six show 6 down to
        // 1, leaving seconds at 0; the seventh tick hides the view and cancels the timer, so back
        // unblocks about seven seconds in.
        seconds = 6;
        final Timer timer = new Timer();
        countDownTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the view update and the
                // decrement are posted to the view's thread.
                tv_seconds.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seconds <= 0) {
                            tv_seconds.setText("0");
                            tv_seconds.setVisibility(View.INVISIBLE);
                            timer.cancel();
                        } else {
                            tv_seconds.setText(Integer.toString(seconds--));
                            tv_seconds.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    public void addPraiseSuccess(boolean isPraise) {
        // Only reached after a praise request, which onClick sends only while dataBean is
        // non-null.
        dataBean.IsGood = isPraise;
        iv_praise.setImageResource(dataBean.IsGood ? R.drawable.praise_selected : R.drawable.praise_normal);
        if (fragment != null) {
            fragment.addPraiseSuccess(isPraise);
        }
        // Posts event type 4 when the envelope is now praised and 5 when it is not, tagged with
        // this envelope's id.
        BusProvider.getInstance().post(new RedEnvelopeEvent(isPraise ? 4 : 5, id));
    }

    @Override
    public void addCollectSuccess(boolean isCollect) {
        dataBean.IsCollection = isCollect;
        iv_collect.setImageResource(dataBean.IsCollection ? R.drawable.collect_selected : R.drawable.collect_normal);
        if (fragment != null) {
            fragment.addCollectSuccess(isCollect);
        }
        BusProvider.getInstance().post(new RedEnvelopeEvent(isCollect ? 2 : 3, id));
    }

    @Override
    public void addTalkSuccess() {
        // Keeps the local comment count in step after a comment succeeds, then posts event type 6.
        dataBean.CommentCount += 1;
        if (fragment != null) {
            fragment.addTalkSuccess();
        }
        BusProvider.getInstance().post(new RedEnvelopeEvent(6, id));
    }

    /**
     * Sends a comment delete through the presenter; the list position travels along and comes back
     * in delTalkSuccess so the fragment can drop that row.
     */
    public void delTalk(int position, String talk_id) {
        if (mPresenter != null) {
            mPresenter.delTalk(id, talk_id, position);
        }
    }

    @Override
    public void delTalkSuccess(String red_envelope_id, String talk_id, int position) {
        if (fragment != null) {
            fragment.delTalkSuccess(position);
        }
        // Event type 7 uses the envelope id returned by the presenter rather than this screen's
        // field.
        BusProvider.getInstance().post(new RedEnvelopeEvent(7, red_envelope_id));
    }

}
