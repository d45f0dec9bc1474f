/*
 * Shows the user's invite code and a QR image fetched through the presenter, and lets them save or
 * share a picture of that panel. The presenter reports back through setInviteGift, which fills the
 * code text and loads the QR image into the views found in initView. Every button click first
 * renders the rl_pic panel into a bitmap. The save button asks for storage permission and writes
 * that bitmap as a JPEG. The two share buttons send the same bitmap to WeChat, either to a friend
 * or to Moments.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.InviteGift;
import cn.melvirio.mredenvelope.presenter.InviteGiftPresenter;
import cn.melvirio.mredenvelope.view.InviteGiftView;
import cn.melvirio.mredenvelope.net.API;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class InviteGiftActivity extends BaseActivity<InviteGiftPresenter> implements InviteGiftView, View.OnClickListener {

    /**
     * Container whose drawn contents become the saved or shared image, so whatever is laid out
     * inside it appears in the picture.
     */
    private View rl_pic;
    private TextView tv_invite_code;
    private ImageView iv_qrcode;
    private TextView tv_save_pic;
    private TextView tv_share_wx;
    private TextView tv_share_wzone;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("邀请有礼")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_invite_gift);
    }

    @Override
    public void initView() {
        rl_pic = findViewById(R.id.rl_pic);
        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);

        tv_save_pic = (TextView) findViewById(R.id.tv_save_pic);
        tv_share_wx = (TextView) findViewById(R.id.tv_share_wx);
        tv_share_wzone = (TextView) findViewById(R.id.tv_share_wzone);
        tv_save_pic.setOnClickListener(this);
        tv_share_wx.setOnClickListener(this);
        tv_share_wzone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The panel is captured on every click, before the branch, so both saving and sharing use
        // its current contents; the bitmap is final so the permission callback can still use it
        // later.
        final Bitmap bitmap = getViewBitmap(rl_pic);
        if (bitmap != null) {
            if (v.getId() == R.id.tv_save_pic) {// 保存图片
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                // The file is written only in onGranted; if either storage permission is refused,
                // the user gets a hint and nothing is saved.
                requestPermissions(permissions, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        File file = bitmapToFile(bitmap);
                        // bitmapToFile returns null when writing failed, so the success message is
                        // only shown for a file that was actually created.
                        if (file != null) {
                            AtyUtils.showLong(mActivity, "图片已保存至" + file.getPath() + "文件夹", false);
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        AtyUtils.showShort(mActivity, "请开启存储权限", false);
                    }
                });
            } else {// 分享图片到微信
                boolean isTimeLine;
                // Only the three buttons registered in initView reach this listener, and the save
                // button is handled above, so in practice only the two WeChat ids get here; any
                // other id falls back to a friend share.
                switch (v.getId()) {
                    case R.id.tv_share_wx:// 微信好友
                        isTimeLine = false;
                        break;
                    case R.id.tv_share_wzone:// 朋友圈
                        isTimeLine = true;
                        break;
                    default:
                        isTimeLine = false;
                        break;
                }
                sendImageToWx(isTimeLine, bitmap);
            }
        }
    }


    /**
     * Chooses the ShareSDK platform by isTimeLine: true sends to WechatMoments, false to Wechat,
     * and the bitmap is passed directly as image data rather than as a file path.
     */
    private void sendImageToWx(boolean isTimeLine, Bitmap bitmap) {
        if (bitmap != null) {
            cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
            sp.setShareType(2);// 图片分享
            sp.setTitle("");
            sp.setImageData(bitmap);
            Platform wx = ShareSDK.getPlatform(isTimeLine ? WechatMoments.NAME : Wechat.NAME);
            // All three callbacks are empty, so success, error and cancel look the same to the
            // user and nothing is updated afterwards.
            wx.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                }

                @Override
                public void onCancel(Platform platform, int action) {
                }
            });
            wx.share(sp);
        }
    }


    /**
     * The view's size must already be measured and non-zero, because Bitmap.createBitmap rejects a
     * zero width or height. The view then draws itself onto a Canvas backed by the new ARGB_8888
     * bitmap, so the result matches what is on screen at that size.
     */
    public Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        Bitmap shareBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shareBitmap);
        view.draw(c);
        return shareBitmap;
    }

    /**
     * Writes the bitmap to DCIM/Camera under the external storage root, named by the current time
     * in milliseconds with a .jpeg suffix, so each save creates a new file. It returns the file,
     * or null if opening or writing the stream threw.
     */
    protected File bitmapToFile(Bitmap bitmap) {
        File file = null;
        BufferedOutputStream bos = null;
        try {
            // 获取SD卡根目录
            String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
            // 创建一个文件
            file = new File(sd + File.separator + "DCIM/Camera", System.currentTimeMillis() + ".jpeg");
            // 创建父文件夹
            file.getParentFile().mkdirs();
            // 写入图片数据
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG quality, so the QR code keeps as much detail as
            // possible.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            // The stream is flushed and closed again here so that it is released even when an
            // exception skipped the close in the try block.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file != null) {
                // The media scan runs only when the file was written, so the saved image shows up
                // in the gallery.
                AtyUtils.scanFile(mActivity, file.getAbsolutePath());
            }
        }
        return file;
    }

    @Override
    public InviteGiftPresenter initPresenter() {
        return new InviteGiftPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }


    @Override
    public void initData() {
        mPresenter.getInviteGift();
    }

    /**
     * A null result is ignored and the previous text and image stay as they are.
     */
    @Override
    public void setInviteGift(InviteGift data) {
        if (data != null) {
            tv_invite_code.setText("邀请码：" + data.InvitationCode);
            // The image address is API.IMAGE_URL followed by QrCodeImg. DiskCacheStrategy.NONE
            // keeps Glide from writing the image to its disk cache, so the image is downloaded
            // again each time this is called.
            Glide.with(this)
                    .load(API.IMAGE_URL + data.QrCodeImg)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv_qrcode);
        }
    }
}
