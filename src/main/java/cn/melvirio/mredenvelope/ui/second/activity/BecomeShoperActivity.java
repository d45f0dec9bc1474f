/*
 * Collects a store application and submits it through the presenter. The form is shaped by
 * sellerType from the launching intent: 1 shows the ID-card pair and a fixed category, while 0
 * shows the business-license upload and a category picker. Images from the shared upload dialog
 * arrive in getImageBitmap, where imageType, set by whichever image was tapped, decides which
 * preview and Base64 field receive them. The address screen returns region, street and coordinates
 * under request code 11. On success a preference flag for the seller type is set to "1" and the
 * review screen replaces this one.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseImageActivity;
import cn.melvirio.mredenvelope.dialog.ShopCategoryDialog;
import cn.melvirio.mredenvelope.presenter.BecomeShoperPresenter;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.view.BecomeShoperView;

public class BecomeShoperActivity extends BaseImageActivity<BecomeShoperPresenter> implements BecomeShoperView, View.OnClickListener {

	private TextView tv_shop_name;
	private EditText et_shop_name;
	private EditText et_shop_contact_people;
	private EditText et_shop_contact_phone;
	private TextView tv_shop_category;
	private TextView tv_shop_address;
	private EditText et_shop_address;
	private EditText et_shop_content;
	private ImageView iv_shop_cover;
	private View ll_shop_business_license;
	private ImageView iv_shop_business_license;
	private View ll_user_idcard;
	private ImageView iv_idcard_positive;
	private ImageView iv_idcard_opposite;
	private TextView tv_shop_agreement;
	private TextView tv_become_shoper;

	private ShopCategoryDialog dialogCategory;

	/**
	 * Category ids chosen in ShopCategoryDialog, where "0" means nothing chosen. For sellerType 1
	 * the picker is never opened, so both stay "0".
	 */
	private String category_id1 = "0";
	private String category_id2 = "0";
	/**
	 * Base64 images, empty until uploaded. Which of them are required depends on sellerType.
	 */
	private String cover = "";
	private String business_license = "";
	private String idCardPositive = "";// 身份证正面
	private String idCardOpposite = "";// 身份证反面
	/**
	 * Coordinates from the address screen; they stay 0 until it returns, and are 0 if it leaves
	 * them out.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Set to a value from 1 to 4 just before the upload dialog opens, and read when the bitmap
	 * comes back: 1 is the cover, 2 the license, 3 the ID front and 4 the ID back.
	 */
	private int imageType;

	private int sellerType;

	@Override
	public void initIntent(Intent intent) {
		sellerType = intent.getIntExtra("sellerType", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle(sellerType==1?"成为经销商":"成为商家").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_become_shoper);
	}

	@Override
	public void initView() {
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_name.setText(sellerType==1?"经销商名称":"商家名称");
		et_shop_name = (EditText) findViewById(R.id.et_shop_name);
		et_shop_contact_people = (EditText) findViewById(R.id.et_shop_contact_people);
		et_shop_contact_phone = (EditText) findViewById(R.id.et_shop_contact_phone);
		tv_shop_category = (TextView) findViewById(R.id.tv_shop_category);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		et_shop_address = (EditText) findViewById(R.id.et_shop_address);
		et_shop_content = (EditText) findViewById(R.id.et_shop_content);
		iv_shop_cover = (ImageView) findViewById(R.id.iv_shop_cover);
		ll_shop_business_license = findViewById(R.id.ll_shop_business_license);
		// Only a sellerType of 0 shows the license row and only 1 shows the ID-card row, so any
		// other value hides both.
		ll_shop_business_license.setVisibility(sellerType==0?View.VISIBLE:View.GONE);
		iv_shop_business_license = (ImageView) findViewById(R.id.iv_shop_business_license);
		ll_user_idcard = findViewById(R.id.ll_user_idcard);
		ll_user_idcard.setVisibility(sellerType==1?View.VISIBLE:View.GONE);
		iv_idcard_positive = (ImageView) findViewById(R.id.iv_idcard_positive);
		iv_idcard_opposite = (ImageView) findViewById(R.id.iv_idcard_opposite);
		tv_shop_agreement = (TextView) findViewById(R.id.tv_shop_agreement);
		tv_shop_agreement.setText(sellerType==1?"《经销商入驻协议》":"《商家入驻协议》");
		tv_become_shoper = (TextView) findViewById(R.id.tv_become_shoper);
		if(sellerType==1){
			tv_shop_category.setText("平台直供产品");
			// Clears the side drawables and attaches no click listener, so the category cannot be
			// changed for this seller type.
			tv_shop_category.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else {
			tv_shop_category.setOnClickListener(this);
		}
		tv_shop_address.setOnClickListener(this);
		iv_shop_cover.setOnClickListener(this);
		iv_shop_business_license.setOnClickListener(this);
		iv_idcard_positive.setOnClickListener(this);
		iv_idcard_opposite.setOnClickListener(this);
		tv_shop_agreement.setOnClickListener(this);
		tv_become_shoper.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shop_category:
			// The dialog is built once and reused, so its callback updates the same fields on
			// every later pick.
			if (dialogCategory == null) {
				dialogCategory = new ShopCategoryDialog(mActivity, new OnCallbackListener() {
					@Override
					public void onCallback(int type, Object... values) {
						// The callback carries ids in slots 0 and 1 and display names in slots 2
						// and 3. The names are shown joined with no separator.
						category_id1 = (String) values[0];
						category_id2 = (String) values[1];
						String category_name1 = (String) values[2];
						String category_name2 = (String) values[3];
						tv_shop_category.setText(category_name1 + category_name2);
					}
				});
			}
			dialogCategory.showDialog();
			break;
		case R.id.tv_shop_address:
			startActivityForResult(new Intent(mActivity, ChooseAddressActivity.class), 11);
			break;
		case R.id.iv_shop_cover:
			imageType = 1;
			dialogUpload.showDialog();
			break;
		case R.id.iv_shop_business_license:
			imageType = 2;
			dialogUpload.showDialog();
			break;
		case R.id.iv_idcard_positive:
			imageType = 3;
			dialogUpload.showDialog();
			break;
		case R.id.iv_idcard_opposite:
			imageType = 4;
			dialogUpload.showDialog();
			break;
		case R.id.tv_shop_agreement:
			// WebViewActivity receives type 15 for sellerType 1 and 6 otherwise.
			startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", sellerType==1?15:6));
			break;
		case R.id.tv_become_shoper:
			becomeShoper();
			break;
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// An imageType outside 1 to 4, such as 0 before any image was tapped, drops the picture.
		if (imageType == 1) {
			if (iv_shop_cover != null) {
				iv_shop_cover.setImageBitmap(imageBitmap);
			}
			this.cover = this.bitmapToBase64(imageBitmap);
		} else if (imageType == 2) {
			if (iv_shop_business_license != null) {
				iv_shop_business_license.setImageBitmap(imageBitmap);
			}
			this.business_license = this.bitmapToBase64(imageBitmap);
		} else if (imageType == 3) {
			if (iv_idcard_positive != null) {
				iv_idcard_positive.setImageBitmap(imageBitmap);
			}
			this.idCardPositive = this.bitmapToBase64(imageBitmap);
		} else if (imageType == 4) {
			if (iv_idcard_opposite != null) {
				iv_idcard_opposite.setImageBitmap(imageBitmap);
			}
			this.idCardOpposite = this.bitmapToBase64(imageBitmap);
		}
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The region line gets province, city and district joined together, and the detail field
		// gets the street address.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
			String province = data.getStringExtra("province");
			String city = data.getStringExtra("city");
			String district = data.getStringExtra("district");
			String address = data.getStringExtra("address");
			latitude = data.getDoubleExtra("latitude", 0);
			longitude = data.getDoubleExtra("longitude", 0);
			tv_shop_address.setText(province + city + district);
			et_shop_address.setText(address);
		}
	}

	@Override
	public BecomeShoperPresenter initPresenter() {
		return new BecomeShoperPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	/**
	 * 开店入驻申请
	 */
	private void becomeShoper() {
		String name = AtyUtils.getText(et_shop_name);
		if (TextUtils.isEmpty(name)) {
			AtyUtils.showShort(mActivity, "请输入商家名称", false);
		} else {
			String contact_people = AtyUtils.getText(et_shop_contact_people);
			if (TextUtils.isEmpty(contact_people)) {
				AtyUtils.showShort(mActivity, "请输入联系人", false);
			} else {
				String contact_phone = AtyUtils.getText(et_shop_contact_phone);
				if (TextUtils.isEmpty(contact_phone)) {
					AtyUtils.showShort(mActivity, "请输入联系电话", false);
				} else if (sellerType==0&&(TextUtils.isEmpty(category_id1)||"0".equals(category_id1))) {
					AtyUtils.showShort(mActivity, "请选择类别", false);
				} else if (AtyUtils.isTextEmpty(tv_shop_address)) {
					AtyUtils.showShort(mActivity, "请选择地区", false);
				} else if (AtyUtils.isTextEmpty(et_shop_address)) {
					AtyUtils.showShort(mActivity, "请输入详细地址", false);
				} else {
					String content = AtyUtils.getText(et_shop_content);
					if (TextUtils.isEmpty(content)) {
						AtyUtils.showShort(mActivity, "请输入简介", false);
					}  else if (sellerType==0&&TextUtils.isEmpty(business_license)) {
						AtyUtils.showShort(mActivity, "请上传营业执照", false);
					}else {
						// For sellerType 1 both ID-card sides are required, and each early return
						// stops submission at the first missing side.
						if (sellerType==1) {
							if (TextUtils.isEmpty(idCardPositive)) {
								AtyUtils.showShort(mActivity, "请上传身份证正面", false);
								return;
							}
							if (TextUtils.isEmpty(idCardOpposite)) {
								AtyUtils.showShort(mActivity, "请上传身份证反面", false);
								return;
							}
						}
						mPresenter.becomeShoper(name, contact_people, contact_phone, category_id1, category_id2,
								AtyUtils.getText(tv_shop_address) + " " + AtyUtils.getText(et_shop_address).replace(" ", ""), latitude,
								longitude, content, cover, business_license, idCardPositive, idCardOpposite,sellerType);
					}
				}
			}
		}
	}

	@Override
	public void becomeShoperSuccess() {
		if (sellerType==1) {
			// Each seller type has its own preference key for the application state, and the key
			// is set to "1" after submission.
			SpUtils.putData(mActivity, "user_shop_state1", "1");
		}else {
			SpUtils.putData(mActivity, "user_shop_state", "1");
		}
		// finish removes the form, so pressing back from the review screen does not return to it.
		startActivity(new Intent(mActivity, BecomeShoperIngActivity.class));
		finish();
	}

}
