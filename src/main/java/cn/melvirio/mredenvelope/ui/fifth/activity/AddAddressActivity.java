/*
 * Lets the user create a delivery address, or edit one passed in under the "address" extra. When
 * that extra is present, the title changes, initData prefills the form, and saving goes to the
 * presenter's edit call instead of its add call. The region comes back from ChooseAddressActivity
 * under request code 11, which overwrites province, city, district, the detail text and the
 * coordinates. On success the activity returns RESULT_OK. After an edit it also copies the form
 * into the received object, sets its type to 2 and posts it on the event bus.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.AddressList;
import cn.melvirio.mredenvelope.presenter.AddAddressPresenter;
import cn.melvirio.mredenvelope.ui.second.activity.ChooseAddressActivity;
import cn.melvirio.mredenvelope.view.AddAddressView;

import zm.bus.event.BusProvider;

/**
 * 添加收货地址
 * 
 */
public class AddAddressActivity extends BaseActivity<AddAddressPresenter> implements AddAddressView, OnClickListener {

	/**
	 * Null means add mode and non-null means edit mode; initTitlebar, initData, addAddress and
	 * editAddressSuccess all branch on it.
	 */
	private AddressList data;
	private EditText et_address_name, et_address_phone, et_address_info;
	private TextView tv_address_area, tv_address_save;
	private CheckBox cb_address_default;

	/**
	 * The region parts are filled either from the received address or from the picker result;
	 * address_id stays empty in add mode and is only sent by the edit call.
	 */
	private String province = "", city = "", district = "", address = "", address_id = "";
	private double latitude, longitude;

	@Override
	public void initIntent(Intent intent) {
		data = (AddressList) intent.getSerializableExtra("address");
	}
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle(data == null ? "添加地址" : "编辑地址").setLineHeight(0)
				.setBackImage(R.drawable.back_black).create();
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_address);
	}

	@Override
	public void initView() {
		et_address_name = (EditText) findViewById(R.id.et_address_name);
		et_address_phone = (EditText) findViewById(R.id.et_address_phone);
		tv_address_area = (TextView) findViewById(R.id.tv_address_area);
		et_address_info = (EditText) findViewById(R.id.et_address_info);
		cb_address_default = (CheckBox) findViewById(R.id.cb_address_default);
		tv_address_save = (TextView) findViewById(R.id.tv_address_save);

		tv_address_area.setOnClickListener(this);
		tv_address_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_area:
			// Request code 11 must match the check in onActivityResult, otherwise the picked
			// region is never applied.
			startActivityForResult(new Intent(mActivity, ChooseAddressActivity.class), 11);
			break;
		case R.id.tv_address_save:
			addAddress();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the current region and coordinates untouched.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			district = data.getStringExtra("district");
			address = data.getStringExtra("address");
			// If the picker returns no coordinates, they fall back to 0.
			latitude = data.getDoubleExtra("latitude", 0);
			longitude = data.getDoubleExtra("longitude", 0);
			tv_address_area.setText(province + city + district);
			et_address_info.setText(address);
			// Moves the caret to the end of the filled-in detail text so typing continues after
			// it.
			et_address_info.setSelection(et_address_info.getText().length());
		}
	}
	
	@Override
	public void initData() {
		if (data != null) {
			address_id = data.Id + "";
			et_address_name.setText(data.Name);
			et_address_phone.setText(data.Phone);
			province = data.ProvinceName;
			city = data.CityName;
			district = data.DistrictName;
			address = data.Address;
			// An empty coordinate string becomes 0; any other text goes through
			// Double.parseDouble, which throws NumberFormatException on non-numeric input.
			latitude = TextUtils.isEmpty(data.Latitude) ? 0 : Double.parseDouble(data.Latitude);
			longitude = TextUtils.isEmpty(data.Longitude) ? 0 : Double.parseDouble(data.Longitude);
			tv_address_area.setText(province + city + district);
			et_address_info.setText(address);
			et_address_info.setSelection(et_address_info.getText().length());
			cb_address_default.setChecked(data.IsDefault);
		}
	}

	@Override
	public AddAddressPresenter initPresenter() {
		return new AddAddressPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}
	
	/**
	 * Checks name, phone, region and detail in that order and stops at the first empty one with a
	 * toast. The region check reads the displayed area text, so it passes once a region was
	 * prefilled or picked.
	 */
	private void addAddress() {
		if (AtyUtils.isTextEmpty(et_address_name)) {
			AtyUtils.showShort(mActivity, "请输入收货人", false);
			return;
		}
		String name = AtyUtils.getText(et_address_name);
		if (AtyUtils.isTextEmpty(et_address_phone)) {
			AtyUtils.showShort(mActivity, "请输入联系电话", false);
			return;
		}
		String phone = AtyUtils.getText(et_address_phone);
		if (AtyUtils.isTextEmpty(tv_address_area)) {
			AtyUtils.showShort(mActivity, "请选择所在地区", false);
			return;
		}
		if (AtyUtils.isTextEmpty(et_address_info)) {
			AtyUtils.showShort(mActivity, "请输入详细地址", false);
			return;
		}
		// The typed detail replaces the street address from the picker, so edits made after
		// choosing a region are what get sent.
		address = AtyUtils.getText(et_address_info);
		if (data == null) {
			mPresenter.addAddress(name, phone, province, city, district, address,
					latitude, longitude, cb_address_default.isChecked());
		} else {
			mPresenter.editAddress(address_id, name, phone, province, city, district, address,
					latitude, longitude, cb_address_default.isChecked());
		}
	}

	@Override
	public void addAddressSuccess() {
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}
	@Override
	public void editAddressSuccess() {
		// Only in edit mode: writes the saved values back into the intent's object so bus
		// subscribers receive the updated entry, with type set to 2.
		if (data != null) {
			data.Name = AtyUtils.getText(et_address_name);
			data.Phone = AtyUtils.getText(et_address_phone);
			data.ProvinceName = province;
			data.CityName = city;
			data.DistrictName = district;
			data.Address = AtyUtils.getText(et_address_info);
			data.IsDefault = cb_address_default.isChecked();
			data.type = 2;
			BusProvider.getInstance().post(data);
		}
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}
}
