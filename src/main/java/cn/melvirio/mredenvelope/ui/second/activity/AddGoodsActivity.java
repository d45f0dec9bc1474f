/*
 * Collects a new product's name, original and current price, optional coupons, cover image and
 * delivery choice, and submits them through the presenter from the title-bar menu. Two text
 * watchers keep old_price and price in step with their fields as the user types. Changing the
 * current price drops any chosen coupon. Coupons come back from CouponManagerActivity under
 * request code 11, and the cover arrives from the inherited upload dialog through getImageBitmap.
 * On success the presenter calls addGoodsSuccess, which returns RESULT_OK and closes the screen.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseImageActivity;
import cn.melvirio.mredenvelope.presenter.AddGoodsPresenter;
import cn.melvirio.mredenvelope.view.AddGoodsView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class AddGoodsActivity extends BaseImageActivity<AddGoodsPresenter>
		implements AddGoodsView, View.OnClickListener {

	private EditText et_goods_name;
	private EditText et_goods_old_price;
	private EditText et_goods_price;
	private TextView tv_goods_coupon;
	private ImageView iv_goods_cover;
	private RadioButton btn_delivery_yes;
	private RadioButton btn_delivery_no;

	/**
	 * Base64 form of the picked cover. It stays empty if no cover was chosen and is sent as it is.
	 */
	private String base64Cover = "";
	/**
	 * Cached by the price watchers below; 0 whenever the matching field is empty.
	 */
	private double old_price;
	private double price;
	/**
	 * Comma-separated coupon ids from the coupon picker, or empty when none is selected.
	 */
	private String coupon_id = "";

	private int sellerType;


	@Override
	public void initIntent(Intent intent) {
		sellerType = intent.getIntExtra("sellerType", 0);
	}
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("发布商品")
				.setMenuText("发布").setMenuTextColor(ContextCompat.getColor(this, R.color.colorTheme))
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						addGoods();
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_goods);

	}

	@Override
	public void initView() {
		et_goods_name = (EditText) findViewById(R.id.et_goods_name);
		et_goods_old_price = (EditText) findViewById(R.id.et_goods_old_price);
		et_goods_price = (EditText) findViewById(R.id.et_goods_price);
		tv_goods_coupon = (TextView) findViewById(R.id.tv_goods_coupon);
		iv_goods_cover = (ImageView) findViewById(R.id.iv_goods_cover);
		btn_delivery_yes = (RadioButton) findViewById(R.id.btn_delivery_yes);
		btn_delivery_no = (RadioButton) findViewById(R.id.btn_delivery_no);
		// Delivery defaults to yes. The checked state of this button is the delivery flag sent
		// with the goods.
		btn_delivery_yes.setChecked(true);

		// super runs the base watcher first, then the field's text is cached as a double.
		et_goods_old_price.addTextChangedListener(new Edit2PointTextWatcher(
				et_goods_old_price) {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				old_price = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s
						.toString());
			}
		});
		et_goods_price.addTextChangedListener(new Edit2PointTextWatcher(
				et_goods_price) {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				price = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s
						.toString());
				// The coupons were chosen against the old price, so any price edit clears them.
				// For example, coupons picked at price 50 are dropped when the price changes to
				// 30.
				if (!TextUtils.isEmpty(coupon_id)) {
					coupon_id = "";
					tv_goods_coupon.setText(null);
				}
			}
		});
		tv_goods_coupon.setOnClickListener(this);
		iv_goods_cover.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goods_cover:
			dialogUpload.showDialog();
			break;
		case R.id.tv_goods_coupon:
			// Sends the cached price and the seller type to the picker. Request code 11 matches
			// the check in onActivityResult.
			startActivityForResult(new Intent(mActivity, CouponManagerActivity.class).putExtra("sellerType",sellerType)
					.putExtra("price", price), 11);
			break;
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath,
			Bitmap imageBitmap) {
		// A null bitmap leaves both the previous preview and its Base64 unchanged.
		if (imageBitmap != null) {
			if (iv_goods_cover != null) {
				iv_goods_cover.setImageBitmap(imageBitmap);
			}
			this.base64Cover = this.bitmapToBase64(imageBitmap);
		}
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result that carries data replaces the coupon, so cancelling keeps the
		// earlier selection.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK
				&& data != null) {
			// Stored in the form the picker delivers it; addGoods splits it on commas later.
			coupon_id = data.getStringExtra("coupon_id");
			String coupon_name = data.getStringExtra("coupon_name");
			tv_goods_coupon.setText(coupon_name);
		}
	}

	@Override
	public AddGoodsPresenter initPresenter() {
		return new AddGoodsPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	/**
	 * 发布商品
	 */
	private void addGoods() {
		String goods_name = AtyUtils.getText(et_goods_name);
		// The name is the only field checked here. The prices come from the cached values, which
		// are 0 when their field is empty.
		if (TextUtils.isEmpty(goods_name)) {
			AtyUtils.showShort(mActivity, "请输入商品名称", false);
		}  else {
			// Converts the comma list to a JSON array for the request; coupon_id keeps the comma
			// list for a second try. For example, "3,5" becomes ["3","5"].
			String coupon_ids = coupon_id;
			if (!TextUtils.isEmpty(coupon_id)) {
				List<String> list = new ArrayList<String>();
				String[] split = coupon_id.split(",");
				for (int i = 0; i < split.length; i++) {
					list.add(split[i]);
				}
				coupon_ids = JSON.toJSONString(list);
			}
			// In this call the current price comes before the original price, and both are passed
			// through AtyUtils.get2Point.
			mPresenter.addGoods(goods_name, AtyUtils.get2Point(price),
					AtyUtils.get2Point(old_price), coupon_ids, base64Cover,
					sellerType, btn_delivery_yes.isChecked());
		}
	}

	@Override
	public void addGoodsSuccess() {
		// RESULT_OK tells the launching screen that the product was published.
		setResult(Activity.RESULT_OK);
		finish();
	}

}
