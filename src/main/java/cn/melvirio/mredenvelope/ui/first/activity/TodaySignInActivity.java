/*
 * Shows the user's sign-in page: a month calendar marking signed and missed days, today's reward
 * and total draw chances, and rich text loaded into a WebView. The presenter loads a TodaySignIn
 * object into data; the sign-in button and clicks on listed calendar days call the presenter, and
 * its success callbacks update data and repaint the calendar in place. Draw chances also arrive
 * from LuckyDrawEvent on the bus, and a completed sign-in posts a SignInEvent for other screens.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.TodaySignIn;
import cn.melvirio.mredenvelope.dialog.SignInSuccessDialog;
import cn.melvirio.mredenvelope.event.LuckyDrawEvent;
import cn.melvirio.mredenvelope.event.SignInEvent;
import cn.melvirio.mredenvelope.presenter.TodaySignInPresenter;
import cn.melvirio.mredenvelope.view.TodaySignInView;
import cn.melvirio.mredenvelope.widget.KCalendar;
import cn.melvirio.mredenvelope.net.API;

import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import zm.bus.event.BusProvider;

public class TodaySignInActivity extends BaseActivity<TodaySignInPresenter> implements TodaySignInView, View.OnClickListener {

    /**
     * Null until setTodaySignIn runs; clicks check for null, while the success callbacks and the
     * bus handler write into it directly.
     */
    private TodaySignIn data;
    /**
     * Today's date as yyyy-MM-dd, set once in initToday; signInSuccess uses it as the entry added
     * to SignInRecord and as the calendar cell to repaint.
     */
    private String date;

    private TextView tv_count_today;
    private TextView tv_sign_in;
    private TextView tv_count_all;
    private ImageView iv_left;
    private TextView tv_calendar;
    private ImageView iv_right;
    private KCalendar calendar;
    private WebView mWebView;
    private TextView tv_lucky_draw;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("签到").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_today_sign_in);
    }

    @Override
    public void initView() {
        tv_count_today = (TextView) findViewById(R.id.tv_count_today);
        tv_sign_in = (TextView) findViewById(R.id.tv_sign_in);
        tv_count_all = (TextView) findViewById(R.id.tv_count_all);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_calendar = (TextView) findViewById(R.id.tv_calendar);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        calendar = (KCalendar) findViewById(R.id.calendar);
        mWebView = (WebView) findViewById(R.id.mWebView);
        tv_lucky_draw = (TextView) findViewById(R.id.tv_lucky_draw);

        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_sign_in.setOnClickListener(this);
        tv_lucky_draw.setOnClickListener(this);
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                tv_calendar.setText(year + "-" + month);
            }
        });
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                // Only dates found in SignInRecord1 trigger signInBu; any other day click does
                // nothing.
                if (data != null && data.SignInRecord1 != null) {
                    if (data.SignInRecord1.contains(dateFormat)) {
                        mPresenter.signInBu(dateFormat);
                    }
                }
            }
        });
        initToday();
    }

    private void initToday() {
        if (TextUtils.isEmpty(date)) {
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        // The year is the text before the first hyphen and the month the text between the first
        // and last hyphen; parseInt drops a leading zero, so month "03" becomes 3 in the header.
        int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
        int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
        tv_calendar.setText(year + "-" + month);
        calendar.showCalendar(year, month);
        // Clears every day background before marking today, so the today highlight is the only
        // mark until records arrive.
        calendar.removeAllBgColor();
        calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused_today);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                calendar.lastMonth();
                break;
            case R.id.iv_right:
                calendar.nextMonth();
                break;
            case R.id.tv_sign_in:
                // Before data loads the button does nothing; after a sign-in it only shows a
                // toast.
                if (data != null) {
                    if (data.TodayIsSignIn) {
                        AtyUtils.showShort(mActivity, "今日已签到", false);
                    } else {
                        mPresenter.signIn();
                    }
                }
                break;
            case R.id.tv_lucky_draw:
                if (data != null) {
                    // Passes the current draw-chance count to the lucky draw screen as "count".
                    startActivity(new Intent(mActivity, LuckyDrawActivity.class).putExtra("count", data.LuckDrawCount));
                }
                break;
        }
    }

    @Override
    public TodaySignInPresenter initPresenter() {
        return new TodaySignInPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getTodaySignIn();
    }

    @Override
    public void setTodaySignIn(TodaySignIn data) {
        this.data = data;
        if (data != null) {
            tv_count_today.setText("+" + data.DrawCount);
            tv_sign_in.setText(data.TodayIsSignIn ? "今日已签到" : "立即签到");
            tv_count_all.setText("共有" + data.LuckDrawCount + "次抽奖机会");
            // Prepends a style that caps image width at the page width and wraps the content in a
            // margined div; API.IP as base URL lets relative links resolve against it.
            String content = "<style> img { max-width:100% ; height:auto;} </style>" + "<div style=\"margin:0 10px;\">" + data.SignInContent;
            mWebView.loadDataWithBaseURL(API.IP, content, "text/html", "UTF-8", null);
            // Null record lists become empty lists so the later add and remove calls in the
            // success callbacks have a list to work on.
            if (data.SignInRecord == null) {
                data.SignInRecord = new ArrayList<>();
            }
            calendar.setCalendarDaysBgColor(data.SignInRecord, R.drawable.calendar_date_focused);
            if (data.SignInRecord1 == null) {
                data.SignInRecord1 = new ArrayList<>();
            }
            calendar.setCalendarDaysBgColor(data.SignInRecord1, R.drawable.calendar_date_focused_bu);
        }
    }

    @Override
    public void signInSuccess() {
        // Marks today as signed, records it, repaints today's cell with the signed background and
        // adds today's reward to the total; for example 5 chances plus a reward of 2 gives 7,
        // which the dialog then shows.
        data.TodayIsSignIn = true;
        data.SignInRecord.add(date);
        tv_sign_in.setText(data.TodayIsSignIn ? "今日已签到" : "立即签到");
        calendar.setCalendarDayBgColor(date, data.TodayIsSignIn ? R.drawable.calendar_date_focused : R.drawable.calendar_date_focused_today);
        data.LuckDrawCount += data.DrawCount;
        tv_count_all.setText("共有" + data.LuckDrawCount + "次抽奖机会");
        new SignInSuccessDialog(mActivity).showSignInSuccessDialog(data.DrawCount, data.LuckDrawCount);

        // Tells other subscribers a sign-in has completed.
        BusProvider.getInstance().post(new SignInEvent(true));
    }

    @Override
    public void signInBuSuccess(String date) {
        // Moving the date from SignInRecord1 into SignInRecord means a later click on that day no
        // longer calls signInBu.
        data.SignInRecord1.remove(date);
        data.SignInRecord.add(date);
        calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
    }

    @Subscribe
    public void updateLuckyDrawEvent(LuckyDrawEvent event) {
        if (event != null) {
            if (event.type == 1) {
                data.LuckDrawCount = event.count;
                tv_count_all.setText("共有" + data.LuckDrawCount + "次抽奖机会");
            }
        }
    }
}
