/*
 * Runs a prize-wheel draw screen. The presenter delivers prizes to setLuckyDrawPrize, and their
 * images are then downloaded one after another on background threads. Only when the last download
 * finishes is the wheel loaded and isInited set, and isInited gates the center button. A click
 * asks the presenter for a draw; luckyDrawSuccess spins the wheel for three seconds, then stops it
 * on the prize's slot. The stop listener re-enables input, shows the prize, applies newCount and
 * posts a LuckyDrawEvent. dataList, urls, items and bitmaps share indices, so slot i always means
 * the i-th prize.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.LuckyDrawPrize;
import cn.melvirio.mredenvelope.event.LuckyDrawEvent;
import cn.melvirio.mredenvelope.presenter.LuckyDrawPresenter;
import cn.melvirio.mredenvelope.view.LuckyDrawView;
import cn.melvirio.mredenvelope.widget.lucky.LuckBean;
import cn.melvirio.mredenvelope.widget.lucky.LuckItemInfo;
import cn.melvirio.mredenvelope.widget.lucky.NewLuckView;
import cn.melvirio.mredenvelope.net.API;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class LuckyDrawActivity extends BaseActivity<LuckyDrawPresenter> implements LuckyDrawView {

    private TextView tv_count_all, tv_lucky_draw_rules;
    private NewLuckView luckView;
    private ImageView luck_center;
    private int count;// 剩余抽奖次数
    private List<LuckyDrawPrize> dataList;

    @Override
    public void initIntent(Intent intent) {
        // Defaults to 0 when the extra is missing, so every click shows the not-enough-chances
        // toast until setLuckyDrawCount supplies a count.
        count = intent.getIntExtra("count", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("抽奖")
                .setMenuText("中奖记录").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        // The menu text opens the prize record list screen.
                        startActivity(new Intent(mActivity, LuckyDrawRecordListActivity.class));
                    }
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_lucky_draw);
    }

    @Override
    public void initView() {
        tv_count_all = (TextView) findViewById(R.id.tv_count_all);
        luckView = (NewLuckView) findViewById(R.id.luck_view);
        luck_center = (ImageView) findViewById(R.id.luck_center);
        tv_lucky_draw_rules = (TextView) findViewById(R.id.tv_lucky_draw_rules);
        luck_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are silently ignored until every prize image has been processed; isInited
                // turns true only on the UI thread after the last download.
                if (isInited) {
                    if (count == 0) {
                        AtyUtils.showShort(mActivity, "抽奖机会不足", false);
                    } else {
                        // The button is disabled before the request so repeated taps cannot start
                        // a second draw. It is enabled again in onStop's delayed runnable or in
                        // luckyDrawSuccess's catch block.
                        luck_center.setEnabled(false);
                        mPresenter.luckyDraw();
                    }
                }
            }
        });
    }

    @Override
    public LuckyDrawPresenter initPresenter() {
        return new LuckyDrawPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        tv_count_all.setText("剩余" + count + "次抽奖机会");
        // The stop listener is registered before prizes are requested, so it is in place before
        // any draw can finish.
        initLuckView();
    }

    @Override
    public void setLuckyDrawCount(int count) {
        // onStop also calls this with newCount, so the field and the label always change together.
        this.count = count;
        tv_count_all.setText("剩余" + count + "次抽奖机会");
    }

    @Override
    public void setLuckyDrawRules(String rules) {
        // The rules text is parsed as HTML before display.
        tv_lucky_draw_rules.setText(Html.fromHtml(rules));
    }

    /**
     * Filled by setLuckyDrawPrize and url2bitmap: urls[i], items.get(i) and bitmaps.get(i) all
     * describe dataList.get(i).
     */
    private String[] urls;
    private ArrayList<LuckItemInfo> items;
    private ArrayList<Bitmap> bitmaps;

    private void initLuckView() {
        luckView.setLuckViewListener(new NewLuckView.LuckViewListener() {

            @Override
            public void onStop(final int index) {
                AtyUtils.i("抽奖", "" + index);
                // Runs one second after the wheel stops: it re-enables both controls, names the
                // prize and applies the stored count.
                luckView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        luck_center.setEnabled(true);
                        luckView.setEnable(true);
                        // index is the slot passed to setStop, which getLuckyDrawIndex derived
                        // from the prize id returned by the draw.
                        AtyUtils.showLong(mActivity, "恭喜获得" + dataList.get(index).Name, true);
                        // newCount was stored by luckyDrawSuccess; the event carries the same
                        // value to bus subscribers.
                        setLuckyDrawCount(newCount);
                        BusProvider.getInstance().post(new LuckyDrawEvent(1, newCount));
                    }
                }, 1000);
            }

            @Override
            public void onStart() {

            }
        });
        // The prize list arrives asynchronously through setLuckyDrawPrize.
        mPresenter.getLuckyDrawPrize();
    }

    @Override
    public void setLuckyDrawPrize(List<LuckyDrawPrize> datas) {
        this.dataList = datas;
        // A null or empty list leaves the wheel unloaded and isInited false, so the center button
        // stays inert.
        if (dataList != null && dataList.size() > 0) {
            urls = new String[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                LuckyDrawPrize data = dataList.get(i);
                // Each prize's image path is appended to the API.IMAGE_URL prefix.
                urls[i] = API.IMAGE_URL + data.ImgUrl;
            }
            items = new ArrayList<LuckItemInfo>();
            for (int i = 0; i < urls.length; i++) {
                LuckItemInfo luckItem = new LuckItemInfo();
                luckItem.prize_name = dataList.get(i).Name;
                items.add(luckItem);
            }
            bitmaps = new ArrayList<Bitmap>();
            // Starts the download chain at index 0; each download schedules the next one.
            url2bitmap(urls[0], 0);
        }
    }

    /**
     * url转bitmap，加载完一张后再加载下一张
     *
     * @param url   url地址
     * @param index 地址索引
     */
    public void url2bitmap(final String url, final int index) {
        // Each call starts its own thread, and its finally block starts the next call, so
        // downloads run strictly in sequence and bitmaps grows in index order. With three prizes,
        // index 0 adds its bitmap and calls index 1, which calls index 2; since 2 == urls.length -
        // 1, the wheel is then loaded on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = null;
                HttpURLConnection http = null;
                InputStream is = null;
                try {
                    URL iconUrl = new URL(url);
                    URLConnection conn = iconUrl.openConnection();
                    http = (HttpURLConnection) conn;
                    // The content length sizes the read buffer; when it is unknown (-1 or 0), the
                    // buffer falls back to 8192 bytes.
                    int length = http.getContentLength();
                    conn.connect();
                    is = conn.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is, length > 0 ? length : 8192);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bm = BitmapFactory.decodeStream(bis, null, null);
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (http != null) {
                        http.disconnect();
                    }
                    // This runs even after an exception, adding null in that case, so bitmaps
                    // keeps one entry per prize and the chain continues.
                    bitmaps.add(bm);
                    if (index == urls.length - 1) {
                        // Loading the wheel touches views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LuckBean luck = new LuckBean();
                                luck.details = items;
                                luckView.loadData(luck, bitmaps);
                                isInited = true;
                            }
                        });
                    } else {
                        url2bitmap(urls[index + 1], index + 1);
                    }
                }
            }
        }).start();
    }

    /**
     * Set only after the wheel has its data; read by the center button's click handler.
     */
    private boolean isInited;
    /**
     * The remaining count returned by the last draw, held until the wheel stops and then shown
     * through setLuckyDrawCount.
     */
    private int newCount;

    @Override
    public void luckyDrawSuccess(String prizeId, int count) {
        // The slot is resolved before spinning so it is ready when the delayed stop runs.
        final int index = getLuckyDrawIndex(prizeId);
        newCount = count;
        try {
            luckView.setEnable(false);
            luckView.startRolling();
            // The wheel rolls for three seconds before being told where to stop; the listener's
            // onStop then fires with that index.
            luckView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    luckView.setStop(index);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
            // If starting the spin throws, both controls are re-enabled so another draw can be
            // tried; the count label is not updated.
            luck_center.setEnabled(true);
            luckView.setEnable(true);
        }
    }

    /**
     * Linear search for the prize whose Id equals prizeId (TextUtils.equals treats two nulls as
     * equal). It returns 0 when nothing matches, so an unknown id stops the wheel on the first
     * prize.
     */
    private int getLuckyDrawIndex(String prizeId) {
        int index = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(dataList.get(i).Id, prizeId)) {
                index = i;
                break;
            }
        }
        return index;
    }

}
