/*
 * Shows one user's album by placing a UserAlbumFragment for the id passed in the intent. When that
 * id matches the signed-in user, a camera menu opens the image picker. The picker result is
 * handled in onActivityResult, which turns the chosen paths into Base64 PNG strings one at a time.
 * Each image is decoded on its own background thread, which hands the next index back to the UI
 * thread, so strings are added in picking order. After the last path, the whole list goes to the
 * presenter as one JSON array. Add and delete successes refresh the fragment and post a
 * UserAlbumEvent on the bus.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.event.UserAlbumEvent;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.presenter.UserAlbumPresenter;
import cn.melvirio.mredenvelope.ui.fifth.fragment.UserAlbumFragment;
import cn.melvirio.mredenvelope.view.UserAlbumView;
import cn.melvirio.wximageselector.utils.ImageSelectorUtils;

import com.alibaba.fastjson.JSON;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import zm.bus.event.BusProvider;

/**
 * 用户相册
 */
public class UserAlbumActivity extends BaseActivity<UserAlbumPresenter> implements UserAlbumView {

    private String id;// 用户id
    private boolean isMine;// 是否是我的相册
    private UserAlbumFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        // The id comes from the "id" extra; an empty id closes the screen.
        id = intent.getStringExtra("id");
        // finish() only asks for the activity to close and does not return, so isMine is still
        // computed and later setup calls may still run.
        if (TextUtils.isEmpty(id)) finish();
        isMine = TextUtils.equals(id, API.getUserId());
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("相册");
        // Only the owner's album gets the add-photo menu; other users' albums show just the back
        // button and title.
        if (isMine) {
            builder.setMenuImage(R.drawable.ic_menu_camera).setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                @Override
                public void onClickMenu(View view) {
                    // onActivityResult only handles request code 1, reading the picked paths from
                    // the "select_result" extra.
                    ImageSelectorUtils.openPhoto(mActivity, 1, false, 9, true);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // Read and connect timeouts are 30_000 ms, which is 30 seconds each.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30_000)
                .setConnectTimeout(30_000)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);
    }

    @Override
    public void initData() {
        // The fragment is given the same user id, so it loads the album chosen by the intent.
        fragment = new UserAlbumFragment(id);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Override
    public UserAlbumPresenter initPresenter() {
        return new UserAlbumPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    private ArrayList<String> photos;// 选中后的图片路径集合

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // Each new pick replaces the previous path list.
                    photos = data.getStringArrayListExtra("select_result");
                    // The Base64 list is reset before starting at index 0, so strings from an
                    // earlier pick are never sent again.
                    if (photosBase64 == null) {
                        photosBase64 = new ArrayList<>();
                    } else {
                        photosBase64.clear();
                    }
                    getImageBase64(0);
                    break;
            }
        }
    }

    private ArrayList<String> photosBase64;// 转成base64的图片集合

    // 将图片转成base64格式
    private void getImageBase64(final int index) {
        // The chain ends once index reaches the list size. For an empty pick this happens at once,
        // and the presenter receives "[]".
        if (index == photos.size()) {
            if (mPresenter != null) {
                mPresenter.addUserAlbum(JSON.toJSONString(photosBase64));
            }
        } else {
            // The loading dialog is shown again for every image in the chain, not just once.
            showLoading("正在添加相册...");
            // A new thread is started only after the previous image has finished. This keeps
            // photosBase64 in the same order as photos, even though it is appended from worker
            // threads.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(photos.get(index))));
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // RGB_565 uses 2 bytes per pixel instead of 4, which halves decode memory;
                        // alpha is dropped.
                        opt.inPreferredConfig = Bitmap.Config.RGB_565;
                        opt.inPurgeable = true;
                        opt.inInputShareable = true;
                        bitmap = BitmapFactory.decodeStream(bis, null, opt);
                        bis.close();
                        // A file that decodes to null is skipped. No entry is added, so
                        // photosBase64 can be shorter than photos.
                        if (bitmap == null) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    getImageBase64(index + 1);
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                getImageBase64(index + 1);
                            }
                        });
                        return;
                    } finally {
                        // Encoding runs only when the decode succeeded, because both early returns
                        // leave bitmap null.
                        if (bitmap != null) {
                            String result = "";
                            ByteArrayOutputStream baos = null;
                            try {
                                if (bitmap != null) {
                                    baos = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality value 100 has no effect on
                                    // the output.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    baos.flush();
                                    baos.close();
                                    // Base64.DEFAULT wraps the output with line breaks, and these
                                    // stay inside the string that is sent.
                                    result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        getImageBase64(index + 1);
                                    }
                                });
                                return;
                            } finally {
                                if (baos != null) {
                                    try {
                                        baos.flush();
                                        baos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                getImageBase64(index + 1);
                                            }
                                        });
                                    }
                                }
                                // The bitmap is recycled only after its bytes have been encoded,
                                // which frees its pixel memory before the next image is decoded.
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                // Every stored entry is MyApplication.base64Header followed by the
                                // encoded PNG.
                                photosBase64.add(MyApplication.base64Header + result);
                                // The next step is posted to the UI thread, so showLoading and the
                                // final presenter call run there.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        getImageBase64(index + 1);
                                    }
                                });
                            }
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void addUserAlbumSuccess() {
        // The fragment reloads, then event code 1 tells bus subscribers that photos were added.
        if (fragment != null) fragment.refresh();
        BusProvider.getInstance().post(new UserAlbumEvent(1));
    }

    /**
     * The ids string is passed to the presenter unchanged; its result arrives in
     * delUserAlbumSuccess.
     */
    public void delUserAlbum(String ids) {
        mPresenter.delUserAlbum(ids);
    }

    @Override
    public void delUserAlbumSuccess() {
        if (fragment != null) fragment.delUserAlbumSuccess();
        // Event code 2 marks a deletion, as opposed to 1 for an addition.
        BusProvider.getInstance().post(new UserAlbumEvent(2));
    }
}
