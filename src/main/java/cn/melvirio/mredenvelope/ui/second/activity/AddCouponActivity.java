/*
 * Lets a seller issue a coupon. The title-bar menu action reads three numeric fields (coupon
 * amount, minimum spend, validity in days) and checks them in a fixed order. If they pass, it
 * hands them to the presenter as strings, together with the seller type. The presenter reports
 * back through addCouponSuccess, which returns RESULT_OK to the caller and closes the screen.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.presenter.AddCouponPresenter;
import cn.melvirio.mredenvelope.view.AddCouponView;

public class AddCouponActivity extends BaseActivity<AddCouponPresenter> implements AddCouponView {

	private EditText et_coupon_sub_money;
	private EditText et_coupon_full_money;
	private EditText et_coupon_day;

	/**
	 * Seller category from the launching intent under "sellerType". It is 0 when the extra is
	 * absent and is forwarded unchanged to the presenter.
	 */
	private int sellerType;

	@Override
	public void initIntent(Intent intent) {
		sellerType = intent.getIntExtra("sellerType", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("代金券发放")
				.setMenuText("发布").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						// The menu is the only caller of addCoupon, so submission starts only from
						// here.
						addCoupon();
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_coupon);
	}

	@Override
	public void initView() {
		et_coupon_sub_money = (EditText) findViewById(R.id.et_coupon_sub_money);
		et_coupon_full_money = (EditText) findViewById(R.id.et_coupon_full_money);
		et_coupon_day = (EditText) findViewById(R.id.et_coupon_day);
	}

	@Override
	public void initData() {

	}

	@Override
	public AddCouponPresenter initPresenter() {
		return new AddCouponPresenter();
	}

	@Override
	public void onAttachView() {
		// Registers this activity as the view of the inherited mPresenter, so the presenter can
		// call addCouponSuccess.
		mPresenter.onAttach(this);
	}
	/**
	 * 添加代金券
	 */
	private void addCoupon() {
		// Stops at the first failing field with a single toast. A field is parsed only after the
		// fields before it have passed.
		if (AtyUtils.isTextEmpty(et_coupon_sub_money)) {
			AtyUtils.showShort(mActivity, "请输入代金券金额", false);
		} else {
			long sub_money = Long.parseLong(AtyUtils.getText(et_coupon_sub_money));
			if (AtyUtils.isTextEmpty(et_coupon_full_money)) {
				AtyUtils.showShort(mActivity, "请输入最低可使用金额", false);
			} else {
				long full_money = Long.parseLong(AtyUtils.getText(et_coupon_full_money));
				// Equal values pass: an amount of 10 with a minimum of 10 is accepted, while an
				// amount of 20 with a minimum of 10 is rejected.
				if (sub_money > full_money) {
					AtyUtils.showShort(mActivity, "代金券金额不能低于最低可使用金额", false);
				} else if (AtyUtils.isTextEmpty(et_coupon_day)) {
					AtyUtils.showShort(mActivity, "请输入代金券有效期", false);
				} else {
					long day = Long.parseLong(AtyUtils.getText(et_coupon_day));
					// A validity of 0 days is refused here.
					if (day == 0){
						AtyUtils.showShort(mActivity, "代金券有效期至少1天", false);
					}else {
						// Values are sent as their parsed decimal form, so an input of "010" goes
						// out as "10".
						mPresenter.addCoupon(String.valueOf(sub_money), String.valueOf(full_money),
								String.valueOf(day),sellerType);
					}
					
				}
			}
		}
	}

	@Override
	public void addCouponSuccess() {
		// RESULT_OK tells the screen that started this one for a result that the coupon was
		// created.
		setResult(Activity.RESULT_OK);
		finish();
	}

}
