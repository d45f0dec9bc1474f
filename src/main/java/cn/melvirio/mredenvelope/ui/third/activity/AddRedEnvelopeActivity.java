/*
 * Form for publishing a red envelope: it gathers title, link, content, photos, a location with a
 * range, amount, count, time and audience filters, checks amount and count against the range, and
 * then opens a payment dialog. Each audience dictionary (user, age, sex, hobby) is fetched through
 * the presenter on the first tap. The matching set*List callback builds and shows its dialog, and
 * later taps reopen that dialog. Every dialog reports back through onCallback, which updates the
 * ids sent with the request. Payment runs in two passes through getPayType: first with no order to
 * upload the envelope, then with the order returned by addRedEnvelopeSuccess to hand off to the
 * base payment flow.
 */
package cn.melvirio.mredenvelope.ui.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BasePayActivity;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.bean.DictionayList;
import cn.melvirio.mredenvelope.bean.UserInfo;
import cn.melvirio.mredenvelope.dialog.InterestsHobbiesDialog;
import cn.melvirio.mredenvelope.dialog.TimeSelectDialog;
import cn.melvirio.mredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.mredenvelope.presenter.AddRedEnvelopePresenter;
import cn.melvirio.mredenvelope.view.AddRedEnvelopeView;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 发布
 */
public class AddRedEnvelopeActivity extends BasePayActivity<AddRedEnvelopePresenter> implements AddRedEnvelopeView, View.OnClickListener, OnCallbackListener {
    private EditText et_red_envelope_title;
    private EditText et_red_envelope_link;
    private EditText et_red_envelope_content;
    private TextView tv_red_envelope_content;
    private PhotoPickerGridView mPhotoPickerGridView;
    private TextView tv_red_envelope_address;
    private EditText et_red_envelope_money;
    private EditText et_red_envelope_count;
    private TextView tv_red_envelope_time;
    private TextView tv_red_envelope_user;
    private CheckBox cb_red_envelope_choose;
    private LinearLayout ll_red_envelope_choose;
    private TextView tv_red_envelope_age;
    private TextView tv_red_envelope_sex;
    private TextView tv_red_envelope_interests_hobbies;
    private TextView tv_add_red_envelope;

    private List<DictionayList> userList;
    private List<DictionayList> ageList;
    private List<DictionayList> sexList;
    private List<DictionayList> hobbyList;
    private StringWheelDialog dialogUser;
    private StringWheelDialog dialogAge;
    private StringWheelDialog dialogSex;
    private InterestsHobbiesDialog dialogHobby;
    private TimeSelectDialog dialogTime;

    /**
     * Index into scopeStr, set from the location picker result; it stays 0 until a location is
     * chosen.
     */
    private int scope;
    private String address, province, city, district, code;
    private double latitude, longitude;
    private double money;
    private long count;

    /**
     * Audience defaults: user_id "2" is sent unless a user is picked. An empty age_id or hobby_id
     * and a sex_id of "0" count as unselected in the at-most-two check in onClick.
     */
    private String user_id = "2", age_id = "", sex_id = "0", hobby_id = "";
    /**
     * Index 0 is blank and 1 to 7 are range labels; addRedEnvelope applies stricter limits to 6
     * (province) and 7 (whole country).
     */
    private String[] scopeStr = new String[]{"", "一公里", "三公里", "五公里", "全区县", "全市", "全省", "全国"};
    /**
     * Sent as the time when the user never picks one in the time dialog.
     */
    private String time = "0001-01-01 00:00:00";

    /**
     * Kept so that the second getPayType call, made from addRedEnvelopeSuccess, reuses the pay
     * type and password from the first.
     */
    private int mPayType;
    private String mpaypwd;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("发布").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_red_envelope);
    }

    @Override
    public AddRedEnvelopePresenter initPresenter() {
        return new AddRedEnvelopePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        et_red_envelope_title = (EditText) findViewById(R.id.et_red_envelope_title);
        et_red_envelope_link = (EditText) findViewById(R.id.et_red_envelope_link);
        et_red_envelope_content = (EditText) findViewById(R.id.et_red_envelope_content);
        tv_red_envelope_content = (TextView) findViewById(R.id.tv_red_envelope_content);
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        tv_red_envelope_address = (TextView) findViewById(R.id.tv_red_envelope_address);
        et_red_envelope_money = (EditText) findViewById(R.id.et_red_envelope_money);
        et_red_envelope_count = (EditText) findViewById(R.id.et_red_envelope_count);
        tv_red_envelope_time = (TextView) findViewById(R.id.tv_red_envelope_time);
        tv_red_envelope_user = (TextView) findViewById(R.id.tv_red_envelope_user);
        cb_red_envelope_choose = (CheckBox) findViewById(R.id.cb_red_envelope_choose);
        ll_red_envelope_choose = (LinearLayout) findViewById(R.id.ll_red_envelope_choose);
        tv_red_envelope_age = (TextView) findViewById(R.id.tv_red_envelope_age);
        tv_red_envelope_sex = (TextView) findViewById(R.id.tv_red_envelope_sex);
        tv_red_envelope_interests_hobbies = (TextView) findViewById(R.id.tv_red_envelope_interests_hobbies);
        tv_add_red_envelope = (TextView) findViewById(R.id.tv_add_red_envelope);

        et_red_envelope_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live counter, e.g. 37 typed characters show "37/200", and an empty field shows
                // "0/200".
                tv_red_envelope_content.setText(TextUtils.isEmpty(s) ? "0/200" : s.length() + "/200");
            }
        });
        mPhotoPickerGridView.setDefaultAddRes(R.drawable.upload_camera);
        mPhotoPickerGridView.setCamera(true);
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {

            @Override
            public void loadImage(String picPath, ImageView mImageView) {
                MyApplication.imageLoader.loadImage(picPath, mImageView);
            }

            // Request code 1 is the one onActivityResult uses to add the picked photos to the
            // grid.
            @Override
            public int getRequestCode() {
                return 1;
            }
        });
        tv_red_envelope_address.setOnClickListener(this);
        et_red_envelope_money.addTextChangedListener(new Edit2PointTextWatcher(et_red_envelope_money));
        tv_red_envelope_time.setOnClickListener(this);
        tv_red_envelope_user.setOnClickListener(this);
        // The checkbox only shows or hides the age, sex and hobby block; it does not reset choices
        // already made there.
        cb_red_envelope_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ll_red_envelope_choose.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        tv_red_envelope_age.setOnClickListener(this);
        tv_red_envelope_sex.setOnClickListener(this);
        tv_red_envelope_interests_hobbies.setOnClickListener(this);
        tv_add_red_envelope.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_red_envelope:// 添加
                addRedEnvelope();
                break;
            case R.id.tv_red_envelope_address:// 地址
                // Request code 2 routes the picked location to case 2 in onActivityResult.
                startActivityForResult(new Intent(mActivity, ChooseLocationActivity.class), 2);
                break;
            case R.id.tv_red_envelope_time:// 时间
                if (dialogTime == null) {
                    dialogTime = new TimeSelectDialog(mActivity, this);
                }
                dialogTime.showTimeSelectDialog();
                break;
            case R.id.tv_red_envelope_user:// 可见用户
                // First tap asks the presenter for the list; setUserList then creates and shows
                // the dialog, so later taps only reopen it.
                if (dialogUser == null) {
                    mPresenter.getUserList();
                } else {
                    dialogUser.showDialog();
                }
                break;
            case R.id.tv_red_envelope_age:// 年龄
                // At most two of age, sex and hobby may be set. Age opens only while sex is still
                // "0" or hobby is empty. For example, with sex and hobby both chosen, this tap
                // shows 最多选两项 instead.
                if (TextUtils.equals("0", sex_id) || TextUtils.isEmpty(hobby_id)) {
                    if (dialogAge == null) {
                        mPresenter.getAgeList();
                    } else {
                        dialogAge.showDialog();
                    }
                } else {
                    AtyUtils.showShort(mActivity, "最多选两项", false);
                }
                break;
            case R.id.tv_red_envelope_sex:// 性别
                // Sex opens only while age or hobby is still empty.
                if (TextUtils.isEmpty(age_id) || TextUtils.isEmpty(hobby_id)) {
                    if (dialogSex == null) {
                        mPresenter.getSexList();
                    } else {
                        dialogSex.showDialog();
                    }
                } else {
                    AtyUtils.showShort(mActivity, "最多选两项", false);
                }
                break;
            case R.id.tv_red_envelope_interests_hobbies:// 兴趣爱好
                // Hobby opens only while age is empty or sex is still "0".
                if (TextUtils.isEmpty(age_id) || TextUtils.equals("0", sex_id)) {
                    if (dialogHobby == null) {
                        mPresenter.getHobbyList();
                    } else {
                        dialogHobby.showDialog();
                    }
                } else {
                    AtyUtils.showShort(mActivity, "最多选两项", false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    mPhotoPickerGridView.addPhotos(data.getStringArrayListExtra("select_result"));
                    break;
                case 2:
                    scope = data.getIntExtra("scope", 0);
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    address = data.getStringExtra("address");
                    latitude = data.getDoubleExtra("latitude", 0.0);
                    longitude = data.getDoubleExtra("longitude", 0.0);
                    // Shows the address with its range label, e.g. scope 3 gives "address(五公里)".
                    tv_red_envelope_address.setText(address + "(" + scopeStr[scope] + ")");
                    break;
            }
        }
    }

    @Override
    public void setUserList(List<DictionayList> lists, List<String> dictionayLists) {
        userList = lists;
        // The 1 passed here matches case 1 in onCallback, where the picked position is looked up
        // in userList.
        dialogUser = new StringWheelDialog(mActivity, this, 1);
        dialogUser.showStringWheelDialog("选择可见用户", dictionayLists);
    }

    @Override
    public void setAgeList(List<DictionayList> lists, List<String> dictionayLists) {
        ageList = lists;
        // A null list from the presenter becomes an empty one, so the 不限 entry can still be added.
        if (ageList == null) {
            ageList = new ArrayList<DictionayList>();
        }
        // 不限 is inserted at index 0 of both the objects and the labels, so a wheel position
        // indexes ageList directly; onCallback then turns 不限 into an empty age_id.
        ageList.add(0, new DictionayList("", 2, "不限"));
        // Adds 不限 to the label list passed in by the presenter.
        dictionayLists.add(0, "不限");
        dialogAge = new StringWheelDialog(mActivity, this, 2);
        dialogAge.showStringWheelDialog("选择年龄段", dictionayLists);
    }

    @Override
    public void setSexList(List<DictionayList> lists, List<String> dictionayLists) {
        sexList = lists;
        if (sexList == null) {
            sexList = new ArrayList<DictionayList>();
        }
        // Same alignment as for age: position 0 of the sex wheel is the 不限 entry, built with "0",
        // the unselected value of sex_id.
        sexList.add(0, new DictionayList("0", 3, "不限"));
        dictionayLists.add(0, "不限");
        dialogSex = new StringWheelDialog(mActivity, this, 3);
        dialogSex.showStringWheelDialog("选择性别", dictionayLists);
    }

    @Override
    public void setHobbyList(List<DictionayList> lists, List<String> dictionayLists) {
        hobbyList = lists;
        // The hobby dialog receives the dictionary objects themselves and reports back under type
        // 4 with an id string and a display label.
        dialogHobby = new InterestsHobbiesDialog(mActivity, this);
        dialogHobby.showInterestsHobbiesDialog("选择兴趣爱好", hobbyList);
    }

    @Override
    public void setUserInfo(UserInfo user) {

    }

    @Override
    public void onCallback(int type, Object... parms) {
        // Type 0 comes from the time dialog: parms[0] is the value sent to the server and parms[1]
        // is the text shown.
        if (type == 0) {
            time = (String) parms[0];
            tv_red_envelope_time.setText((String) parms[1]);
        } else if (type == 4) {
            hobby_id = (String) parms[0];
            tv_red_envelope_interests_hobbies.setText((String) parms[1]);
        } else {
            // Wheel dialogs report a position and its label; the position indexes the list stored
            // by the set*List call that built that dialog.
            int position = (Integer) parms[0];
            String value = (String) parms[1];
            switch (type) {
                case 1:
                    user_id = userList.get(position).Id;
                    tv_red_envelope_user.setText(value);
                    break;
                case 2:
                    age_id = ageList.get(position).DataContent;
                    if (TextUtils.equals(age_id, "不限")) {
                        age_id = "";
                    }
                    tv_red_envelope_age.setText(value);
                    break;
                case 3:
                    sex_id = sexList.get(position).Id;
                    tv_red_envelope_sex.setText(value);
                    break;
            }
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Checks run in order: location, amount, count, then the range limits; the first failure shows
     * a toast and stops.
     */
    public void addRedEnvelope() {
        if (TextUtils.isEmpty(address)) {
            AtyUtils.showShort(mActivity, "请选择位置", false);
        } else if (AtyUtils.isTextEmpty(et_red_envelope_money)) {
            AtyUtils.showShort(mActivity, "请输入红包金额", false);
        } else if (AtyUtils.isTextEmpty(et_red_envelope_count)) {
            AtyUtils.showShort(mActivity, "请输入红包个数", false);
        } else {
            money = Double.parseDouble(AtyUtils.getText(et_red_envelope_money));
            count = Long.parseLong(AtyUtils.getText(et_red_envelope_count));
            // Province and whole-country ranges need at least 10 yuan and 100 envelopes, and allow
            // at most 50 per yuan. For example, 12.5 yuan allows 625. This local scopeStr hides
            // the field array and only labels the message.
            if (scope == 6 || scope == 7) {
                String scopeStr = scope == 6 ? "全省" : "全国";
                if (money < 10) {
                    AtyUtils.showShort(mActivity, scopeStr + "红包金额至少10元", false);
                    return;
                } else if (count < 100) {
                    AtyUtils.showShort(mActivity, scopeStr + "红包数量至少100个", false);
                    return;
                } else {
                    // The cast drops any fraction of money * 50 before the comparison.
                    int maxCount = (int) (money * 50);
                    if (count > maxCount) {
                        AtyUtils.showShort(mActivity, money + "元" + scopeStr + "最多发" + maxCount + "个红包", false);
                        return;
                    }
                }
            } else {
                // Other ranges need at least 1 yuan and 5 envelopes, with at most 20 per yuan. For
                // example, 1.5 yuan allows 30.
                if (money < 1) {
                    AtyUtils.showShort(mActivity, "红包金额至少1元", false);
                    return;
                } else if (count < 5) {
                    AtyUtils.showShort(mActivity, "红包数量至少5个", false);
                    return;
                } else {
                    int maxCount = (int) (money * 20);
                    if (count > maxCount) {
                        AtyUtils.showShort(mActivity, money + "元最多发" + maxCount + "个红包", false);
                        return;
                    }
                }
            }
            // The chosen pay type comes back through getPayType with a null order.
            dialogPay.showPayTypeDialog(true, null, balance0, balance1, balance2);
        }
    }

    @Override
    public void getPayType(final int payType, AddOrder order, String paypwd) {
        // A null order means the user has just chosen how to pay, so the envelope itself is
        // uploaded first. The order from the server later arrives through addRedEnvelopeSuccess.
        if (order == null) {
            mPayType = payType;
            mpaypwd = paypwd;
            showLoading("正在发布红包...");
            mPhotoPickerGridView.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
                @Override
                public void getBase64Photos(String photos) {
                    // The grid returns one comma-joined string. Each part gets base64Header
                    // prepended, and the list is sent as a JSON array, e.g. "a,b" becomes
                    // ["<header>a","<header>b"]. An empty string is passed through as it is.
                    if (!TextUtils.isEmpty(photos)) {
                        List<String> imgs = new ArrayList<String>();
                        String[] split = photos.split(",");
                        for (int i = 0; i < split.length; i++) {
                            imgs.add(MyApplication.base64Header + split[i]);
                        }
                        photos = JSON.toJSONString(imgs);
                    }
                    mPresenter.addRedEnvelope(AtyUtils.getText(et_red_envelope_title), AtyUtils.getText(et_red_envelope_link), AtyUtils.getText(et_red_envelope_content),
                            photos, scope, address, latitude, longitude, money, count, time, user_id, age_id, sex_id, hobby_id, mPayType - 2, mpaypwd);
                }
            });
        } else {
            // With an order in hand, payment is left to BasePayActivity.
            super.getPayType(payType, order, paypwd);
        }
    }

    @Override
    public void addRedEnvelopeSuccess(AddOrder order) {
        if (order != null) {
            // The redeem code is kept so paySuccess can return it to the caller.
            code = order.RedeemCode;
            getPayType(mPayType, order, mpaypwd);
        }
    }

    @Override
    public void paySuccess() {
        // Posts RedEnvelopeEvent(1) on the bus and returns RESULT_OK with the redeem code; closing
        // the screen is left to payFinish.
        BusProvider.getInstance().post(new RedEnvelopeEvent(1));
        setResult(Activity.RESULT_OK, new Intent().putExtra("code", code));
    }

    @Override
    public void payFailed() {
    }

    @Override
    public void payFinish() {
        finish();
    }

    @Override
    public void onDismiss(boolean isPaySuccess) {
        // Dismissing the pay dialog without a successful payment closes the screen.
        if (!isPaySuccess) {
            finish();
        }
    }
}
