/*
 * Edits the user profile. initData asks the presenter for the current info, and setUserInfo fills
 * the fields and only then attaches the text watchers. After that, every edit, picker choice or
 * cropped avatar sets isUpdate. Sex and hobby pickers are built lazily from presenter lists and
 * the birthday comes from a date dialog. The avatar goes from the upload dialog through a 1:1 crop
 * into a base64 string. Saving needs an avatar and a name; success posts a UserEvent, returns
 * RESULT_OK and finishes, while leaving with unsaved edits prompts first.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseImageActivity;
import cn.melvirio.mredenvelope.bean.DictionayList;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.dialog.ChooseDateDialog;
import cn.melvirio.mredenvelope.dialog.InterestsHobbiesDialog;
import cn.melvirio.mredenvelope.event.UserEvent;
import cn.melvirio.mredenvelope.presenter.UpdateUserInfoPresenter;
import cn.melvirio.mredenvelope.view.UpdateUserInfoView;
import cn.melvirio.mredenvelope.net.API;

import com.theartofdev.edmodo.cropper.CropImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zm.bus.event.BusProvider;
import zm.imageloader.LoadingBitmapListener;

public class UserInfoActivity extends BaseImageActivity<UpdateUserInfoPresenter>
        implements UpdateUserInfoView, View.OnClickListener, OnCallbackListener, TextWatcher {

    private ImageView iv_user_avatar;
    private EditText et_user_name;
    private EditText et_user_autograph;
    private TextView tv_user_sex;
    private TextView tv_user_birthday;
    private TextView tv_user_interests_hobbies;
    private TextView tv_user_phone;

    private StringWheelDialog dialogSex;
    private ChooseDateDialog dialogDate;
    private InterestsHobbiesDialog dialogHobby;

    /**
     * Kept so that a wheel index from onCallback can be mapped to its dictionary Id.
     */
    private List<DictionayList> sexList;
    private List<DictionayList> hobbyList;

    /**
     * These four hold the values updateUserInfo sends: sex_id and hobby_id hold ids as strings,
     * and birthday holds a yyyy-MM-dd date.
     */
    private String sex_id = "";
    private String hobby_id = "";
    /**
     * "1970-01-01" doubles as the no-birthday value: it is shown as blank but is still sent when
     * saving.
     */
    private String birthday = "1970-01-01";
    /**
     * Base64 of the avatar currently shown. It stays empty until a server image or a cropped image
     * has been decoded, and saving is refused while it is empty.
     */
    private String avatarImage = "";

    /**
     * Set by text edits after loading, by picker callbacks and by a new cropped avatar; both back
     * paths read it to decide whether to ask before leaving.
     */
    private boolean isUpdate;// 资料是否更新

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setBackListener(new BaseTitlebar.OnClickBackListener() {
                    @Override
                    public void onClickBack(View view) {
                        if (isUpdate) {
                            showUpdateHintDialog();
                        } else {
                            finish();
                        }
                    }
                })
                .setTitle("个人信息")
                .setMenuText("保存")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        updateUserInfo();
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_info);
    }

    @Override
    public void initView() {
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_autograph = (EditText) findViewById(R.id.et_user_autograph);
        tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
        tv_user_birthday = (TextView) findViewById(R.id.tv_user_birthday);
        tv_user_interests_hobbies = (TextView) findViewById(R.id.tv_user_interests_hobbies);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        iv_user_avatar.setOnClickListener(this);
        tv_user_sex.setOnClickListener(this);
        tv_user_birthday.setOnClickListener(this);
        tv_user_interests_hobbies.setOnClickListener(this);
        tv_user_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_avatar:// 更换头像
                dialogUpload.showDialog();
                break;
            case R.id.tv_user_sex:// 选择性别
                // The first tap only requests the list; setSexList builds and shows the dialog,
                // and later taps reuse it without another request.
                if (dialogSex == null) {
                    mPresenter.getSexList();
                } else {
                    dialogSex.showDialog();
                }
                break;
            case R.id.tv_user_birthday:// 选择生日
                if (dialogDate == null) {
                    dialogDate = new ChooseDateDialog(mActivity, this);
                }
                dialogDate.showChooseDateDialog(1);
                break;
            case R.id.tv_user_interests_hobbies:// 选择兴趣爱好
                if (dialogHobby == null) {
                    mPresenter.getHobbyList();
                } else {
                    dialogHobby.showDialog();
                }
                break;
        }
    }

    @Override
    public UpdateUserInfoPresenter initPresenter() {
        return new UpdateUserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo info) {
        if (info != null) {
            // The loaded avatar is passed back through getImageBitmap, so an unchanged server
            // avatar still fills avatarImage and can be re-sent on save.
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + info.HeadImg, iv_user_avatar, R.drawable.default_avatar, new LoadingBitmapListener() {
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
            et_user_name.setText(info.Name);
            et_user_autograph.setText(info.Autograph);
            // Any Sex value is stored as its id string; values outside 0, 1 and 2 leave the label
            // as it was.
            sex_id = info.Sex + "";
            switch (info.Sex) {
                case 0:
                    tv_user_sex.setText("未知");
                    break;
                case 1:
                    tv_user_sex.setText("男");
                    break;
                case 2:
                    tv_user_sex.setText("女");
                    break;
            }
            // formatData keeps a malformed date unformatted and a null one null, and a null
            // birthday shows as an empty label.
            birthday = formatData(info.BirthdayDate);
            tv_user_birthday.setText(TextUtils.equals(birthday, "1970-01-01") ? null : birthday);
            hobby_id = info.HobbyIds;
            tv_user_interests_hobbies.setText(info.HobbyNames);
            tv_user_phone.setText(AtyUtils.formatMobile(info.Phone));
        }
        // 用户资料更改监听
        et_user_name.addTextChangedListener(this);
        et_user_autograph.addTextChangedListener(this);
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "yyyy-MM-dd", so "1990-05-20 08:30:00" becomes
     * "1990-05-20"; if parsing fails, including on null input, it returns the input unchanged.
     */
    private String formatData(String data) {
        String dataF = data;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd");
            Date d = fmt.parse(data);
            dataF = fmt2.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataF;
    }

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        // Each picked image is sent to the cropper with a 1:1 aspect ratio, and the cropped result
        // arrives in onActivityResult.
        CropImage.activity(imageUri).setAspectRatio(1, 1).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handle result of CropImageActivity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null && result.getUri() != null) {
                isUpdate = true;
                // The cropped URI is decoded to a bitmap and takes the same path as the server
                // avatar, updating both the image view and avatarImage.
                getImageBitmap(uriToBitmap(result.getUri()));
            }
        }
    }

    @Override
    public void getImageBitmap(Bitmap imageBitmap) {
        // A null bitmap changes nothing, so a failed decode keeps the previous avatar and
        // avatarImage.
        if (imageBitmap != null) {
            if (iv_user_avatar != null) {
                iv_user_avatar.setImageBitmap(imageBitmap);
            }
            avatarImage = bitmapToBase64(imageBitmap);
        }
    }

    @Override
    public void setUserList(List<DictionayList> userList, List<String> list) {
    }

    @Override
    public void setAgeList(List<DictionayList> ageList, List<String> list) {
    }

    @Override
    public void setSexList(List<DictionayList> sexList, List<String> list) {
        this.sexList = sexList;
        // A null list becomes empty. The strings in list and the entries in sexList must share
        // their order, because onCallback maps the wheel index obj[0] into sexList.
        if (this.sexList == null) {
            this.sexList = new ArrayList<>();
        }
        // The type 3 given here is the value onCallback checks to recognise a sex choice.
        dialogSex = new StringWheelDialog(mActivity, this, 3);
        dialogSex.showStringWheelDialog("性别", list);
    }

    @Override
    public void setHobbyList(List<DictionayList> hobbyList, List<String> list) {
        this.hobbyList = hobbyList;
        dialogHobby = new InterestsHobbiesDialog(mActivity, this);
        dialogHobby.showInterestsHobbiesDialog("兴趣爱好", this.hobbyList);
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // Callback types: 3 is a sex choice with the wheel index in obj[0] and its label in
        // obj[1]; 4 is a hobby choice with ids in obj[0] and names in obj[1]; 0 is a date with
        // year, month and day in obj[1] to obj[3].
        if (type == 3) {
            sex_id = sexList.get((int) obj[0]).Id;
            tv_user_sex.setText((String) obj[1]);
        } else if (type == 4) {
            hobby_id = (String) obj[0];
            tv_user_interests_hobbies.setText((String) obj[1]);
        } else if (type == 0) {
            int year = (int) obj[1];
            int month = (int) obj[2];
            int day = (int) obj[3];
            birthday = year + "-" + AtyUtils.formatInt(month) + "-" + AtyUtils.formatInt(day);
            tv_user_birthday.setText(birthday);
        }
        // 用户资料更改监听
        isUpdate = true;
    }

    /**
     * 修改个人信息
     */
    private void updateUserInfo() {
        // The checks run in order, avatar then nickname, and only the first failure is shown; the
        // activity stays open when either one fails.
        if (TextUtils.isEmpty(avatarImage)) {
            AtyUtils.showShort(mActivity, "请上传头像", false);
        } else if (AtyUtils.isTextEmpty(et_user_name)) {
            AtyUtils.showShort(mActivity, "请输入昵称", false);
        } else {
            mPresenter.updateUserInfo(avatarImage, AtyUtils.getText(et_user_name),
                    AtyUtils.getText(et_user_autograph), sex_id, birthday, hobby_id);
        }
    }

    @Override
    public void updateUserInfoSuccess() {
        // 通知用户信息已更新
        BusProvider.getInstance().post(new UserEvent(1));
        // RESULT_OK tells a caller that started this screen for a result that the profile changed,
        // and the UserEvent with code 1 reaches listeners on the bus.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 有代码改变编辑文本内容时调用这个方法，此时isUpdate=true
        isUpdate = true;
    }

    /**
     * 显示更新提示信息对话框
     */
    private void showUpdateHintDialog() {
        new DefaultHintDialog(mActivity).showHintDialog2("是否保存当前修改？", new DefaultHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                // Saving from here can still stop on the avatar or name check, which leaves the
                // user on the screen; cancel discards the edits and closes.
                updateUserInfo();
            }

            @Override
            public void clickCancelButton() {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // With edits pending, back opens the save prompt and returns false without finishing;
        // without edits it goes to super, and other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdate) {
                showUpdateHintDialog();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }
}
