/*
 * Publishes (type 1) or edits (type 2) an advertisement identified by the "id" extra. An ad has a
 * title, a required cover, optional content and link, and a grid of extra photos. In edit mode
 * initData asks the presenter for details, and setAdvertisDetail fills the form, loads the cover
 * and adds the existing photo URLs to the grid. A picked cover is cropped at 2:1, and the cropped
 * bitmap becomes both the preview and the Base64 cover string. On submit the grid photos are
 * encoded asynchronously, wrapped as a JSON array, and sent to the presenter's add or edit call;
 * both success callbacks return RESULT_OK.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseImageActivity;
import cn.melvirio.mredenvelope.bean.MyDistrictDetails;
import cn.melvirio.mredenvelope.presenter.AddDistrictAdPresenter;
import cn.melvirio.mredenvelope.view.AddDistrictAdView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.List;

import zm.imageloader.LoadingBitmapListener;

/**
 * 发布/编辑广告
 * 
 */
public class AddDistrictAdActivity extends BaseImageActivity<AddDistrictAdPresenter> implements
        AddDistrictAdView, OnClickListener {

    /**
     * Any value other than 1 shows the title "编辑" and submits through the edit call, but details
     * are loaded only for 2.
     */
    private int type;// 0:未知 1:发布 2:编辑
    /**
     * cover holds the Base64 text of the current cover bitmap; it stays empty until a cover is
     * loaded or cropped, and submission is refused while it is empty.
     */
    private String id, cover = "";
    private MyDistrictDetails dataBean;

    private EditText et_ad_title, et_ad_content, et_ad_url;
    private ImageView iv_ad_cover;
    private PhotoPickerGridView mPhotoPickerGridView;
    private TextView tv_add_district_ad;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        id = intent.getStringExtra("id");
        // Without a mode or an id there is nothing to publish or edit, so the screen closes.
        if (type == 0 || TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle(type == 1 ? "发布" : "编辑").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_district_ad);
    }

    @Override
    public void initView() {
        et_ad_title = (EditText) findViewById(R.id.et_ad_title);
        View rl_cover = findViewById(R.id.rl_cover);
        // The cover reuses the picker cell layout with its delete button hidden, so the cover can
        // be replaced but not removed.
        rl_cover.findViewById(R.id.iv_picker_del).setVisibility(View.GONE);
        iv_ad_cover = (ImageView) rl_cover.findViewById(R.id.iv_picker_add);
        et_ad_content = (EditText) findViewById(R.id.et_ad_content);
        et_ad_url = (EditText) findViewById(R.id.et_ad_url);
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        tv_add_district_ad = (TextView) findViewById(R.id.tv_add_district_ad);

        iv_ad_cover.setOnClickListener(this);
        iv_ad_cover.setImageResource(R.drawable.upload_camera);
        tv_add_district_ad.setOnClickListener(this);
        mPhotoPickerGridView.setDefaultAddRes(R.drawable.upload_camera);
        mPhotoPickerGridView.setCamera(true);
        // The request code 1 returned here pairs with case 1 in onActivityResult, where the
        // "select_result" paths are added to the grid.
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {
            @Override
            public void loadImage(String path, ImageView iv) {
                MyApplication.imageLoader.loadImage(path, iv);
            }

            @Override
            public int getRequestCode() {
                return 1;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_picker_add:
                dialogUpload.showDialog();
                break;
            case R.id.tv_add_district_ad:
                addDistrictAd();
                break;
        }
    }

    @Override
    public void initData() {
        if (type == 2) {
            mPresenter.getAdvertisDetail(id);
        }
    }

    @Override
    public void setAdvertisDetail(MyDistrictDetails data) {
        dataBean = data;
        if (dataBean != null) {
            et_ad_title.setText(dataBean.Title);
            et_ad_content.setText(dataBean.Contents);
            et_ad_url.setText(dataBean.UrlAddress);
            // The stored path is prefixed with API.IMAGE_URL. A loaded bitmap goes through
            // getImageBitmap(Bitmap), which also fills cover, so an unchanged cover still passes
            // the submit check.
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.CoverImgUrl,
                    iv_ad_cover, R.drawable.upload_camera, new LoadingBitmapListener() {

                        @Override
                        public void loadingBitmapSuccess(Bitmap bitmap) {
                            if (bitmap != null) {
                                getImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void loadingBitmapFailed() {

                        }
                    });
            // ImgUrlList is a JSON array of relative paths; for example ["a.jpg","b.jpg"] becomes
            // two grid entries, API.IMAGE_URL + "a.jpg" and API.IMAGE_URL + "b.jpg".
            if (!TextUtils.isEmpty(dataBean.ImgUrlList)) {
                List<String> images = JSON.parseArray(dataBean.ImgUrlList, String.class);
                if (images != null && images.size() > 0) {
                    ArrayList<String> photos = new ArrayList<String>();
                    for (int i = 0; i < images.size(); i++) {
                        photos.add(API.IMAGE_URL + images.get(i));
                    }
                    mPhotoPickerGridView.addPhotos(photos);
                }
            }
        }
    }

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        // Picked images are not used directly; they are cropped to a 2:1 aspect ratio first, and
        // the crop result arrives under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri).setAspectRatio(2, 1).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored for both the photo selection and the cropper.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // 添加选择的照片
                    mPhotoPickerGridView.addPhotos(data
                            .getStringArrayListExtra("select_result"));
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (result != null && result.getUri() != null) {
                        // The cropped image is decoded and passed to the same bitmap handler,
                        // which sets both the preview and cover.
                        getImageBitmap(uriToBitmap(result.getUri()));
                    }
                    break;
            }
        }
    }

    @Override
    public void getImageBitmap(Bitmap imageBitmap) {
        if (imageBitmap != null) {
            if (iv_ad_cover != null) {
                iv_ad_cover.setImageBitmap(imageBitmap);
            }
            // The Base64 text is what gets sent as the cover, which keeps the sent cover in step
            // with the preview.
            cover = bitmapToBase64(imageBitmap);
        }
    }

    @Override
    public AddDistrictAdPresenter initPresenter() {
        return new AddDistrictAdPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Title and cover are required; content and URL may be empty. The loading text matches the
     * mode.
     */
    private void addDistrictAd() {
        final String title = AtyUtils.getText(et_ad_title);
        if (TextUtils.isEmpty(title)) {
            AtyUtils.showShort(mActivity, "请输入标题", false);
            return;
        }
        if (TextUtils.isEmpty(cover)) {
            AtyUtils.showShort(mActivity, "请上传封面", false);
            return;
        }
        final String content = AtyUtils.getText(et_ad_content);
        final String url = AtyUtils.getText(et_ad_url);
        if (type == 1) {
            showLoading("正在发布广告...");
        } else {
            showLoading("正在编辑广告...");
        }
        // The presenter is called only from this callback, after the grid has produced its photos
        // as Base64 strings joined by commas.
        mPhotoPickerGridView.getBase64Photos(mActivity, ",",
                new PhotoPickerGridView.GetBase64PhotosListener() {

                    @Override
                    public void getBase64Photos(String base64) {
                        // Splitting on commas is sound because standard Base64 never contains a
                        // comma. For example, "AAA,BBB" becomes a JSON array of
                        // MyApplication.base64Header + "AAA" and MyApplication.base64Header +
                        // "BBB". An empty string is passed on unchanged.
                        if (!TextUtils.isEmpty(base64)) {
                            List<String> list = new ArrayList<String>();
                            String[] split = base64.split(",");
                            for (int i = 0; i < split.length; i++) {
                                list.add(MyApplication.base64Header + split[i]);
                            }
                            base64 = JSON.toJSONString(list);
                        }
                        if (type == 1) {
                            mPresenter.addDistrictAd(id, title, cover, content, base64, url);
                        } else {
                            mPresenter.editDistrictAd(id, title, cover, content, base64, url);
                        }
                    }
                });
    }

    @Override
    public void addDistrictAdSuccess() {
        // Both success paths finish with RESULT_OK and no data, so the caller only learns that
        // something changed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void editDistrictAdSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
