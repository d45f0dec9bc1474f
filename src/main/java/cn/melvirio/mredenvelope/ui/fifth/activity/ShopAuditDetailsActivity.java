/*
 * Shows one audit request, named by the id extra, and lets the reviewer agree or refuse it.
 * initData requests the audit rules and the request details. setShopAuditDetails fills the text
 * fields, loads the images and builds the URL list that image taps open in a full-screen viewer.
 * Refusing first fetches a reason list, then shows a reason picker that is kept for later taps.
 * Either success posts the request data on the event bus, returns RESULT_OK and closes the screen.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.DictionayList;
import cn.melvirio.mredenvelope.bean.ShopAuditDetails;
import cn.melvirio.mredenvelope.dialog.InterestsHobbiesDialog;
import cn.melvirio.mredenvelope.presenter.ShopAuditPresenter;
import cn.melvirio.mredenvelope.view.ShopAuditView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 商家审核详情
 * 
 */
public class ShopAuditDetailsActivity extends BaseActivity<ShopAuditPresenter>
		implements ShopAuditView, OnClickListener {

	/**
	 * When 1, the id card block is shown; when 0, the business license block is shown; any other
	 * value hides both.
	 */
	private int sellerType;
	private String id;
	private TextView tv_notice_lamp;
	private TextView tv_shop_name_title;
	private TextView tv_shop_name;
	private TextView tv_shop_contact_people;
	private TextView tv_shop_contact_phone;
	private TextView tv_shop_category;
	private TextView tv_shop_address;
	private TextView tv_shop_content;
	private ImageView iv_shop_cover;
	private View ll_shop_business_license;
	private ImageView iv_shop_business_license;
	private View ll_user_idcard;
	private ImageView iv_idcard_positive;
	private ImageView iv_idcard_opposite;
	private TextView tv_refuse;// 拒绝
	private TextView tv_agree;// 同意

	private ShopAuditDetails dataBean;

	/**
	 * Refuse reasons supplied by the presenter and shown in dialogReason.
	 */
	private List<DictionayList> datasReason;// 拒绝原因字典列表
	private InterestsHobbiesDialog dialogReason;

	/**
	 * Image URLs in viewer order; the page extras in onClick are indexes into this list.
	 */
	private ArrayList<String> images;// 集合存储放大的图片

	@Override
	public void initIntent(Intent intent) {
		sellerType = intent.getIntExtra("sellerType", 0);
		id = intent.getStringExtra("id");
		// Without an id there is no request to load, so the screen is closed.
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("未审核")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_shop_audit_details);
	}

	@Override
	public void initView() {
		images = new ArrayList<String>();
		tv_notice_lamp = (TextView) findViewById(R.id.tv_notice_lamp);
		tv_shop_name_title = (TextView) findViewById(R.id.tv_shop_name_title);
		tv_shop_name_title.setText(sellerType == 1?"经销商名称":"商家名称");
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_contact_people = (TextView) findViewById(R.id.tv_shop_contact_people);
		tv_shop_contact_phone = (TextView) findViewById(R.id.tv_shop_contact_phone);
		tv_shop_category = (TextView) findViewById(R.id.tv_shop_category);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_shop_content = (TextView) findViewById(R.id.tv_shop_content);
		iv_shop_cover = (ImageView) findViewById(R.id.iv_shop_cover);
		ll_shop_business_license = findViewById(R.id.ll_shop_business_license);
		// Only merchants (sellerType 0) show the license, and only dealers (sellerType 1) show the
		// id card pair.
		ll_shop_business_license.setVisibility(sellerType == 0?View.VISIBLE:View.GONE);
		iv_shop_business_license = (ImageView) findViewById(R.id.iv_shop_business_license);
		ll_user_idcard = findViewById(R.id.ll_user_idcard);
		ll_user_idcard.setVisibility(sellerType == 1?View.VISIBLE:View.GONE);
		iv_idcard_positive = (ImageView) findViewById(R.id.iv_idcard_positive);
		iv_idcard_opposite = (ImageView) findViewById(R.id.iv_idcard_opposite);
		tv_refuse = (TextView) findViewById(R.id.tv_refuse);
		tv_agree = (TextView) findViewById(R.id.tv_agree);

		iv_shop_cover.setOnClickListener(this);
		iv_shop_business_license.setOnClickListener(this);
		iv_idcard_positive.setOnClickListener(this);
		iv_idcard_opposite.setOnClickListener(this);
		tv_refuse.setOnClickListener(this);
		tv_agree.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until details arrive, because before that dataBean is null and images
		// is empty.
		if (dataBean != null) {
			switch (v.getId()) {
			case R.id.iv_shop_cover:
				// Page 0 is the cover. For merchants page 1 is the license; for dealers pages 1
				// and 2 are the id card front and back.
				startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
							.putExtra("page", 0).putStringArrayListExtra("images", images));
				break;
			case R.id.iv_shop_business_license:
				startActivity(new Intent(mActivity,	ShowBigImageListActivity.class)
						.putExtra("page", 1).putStringArrayListExtra("images", images));
				break;
			case R.id.iv_idcard_positive:
				startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
						.putExtra("page", 1).putStringArrayListExtra("images", images));
				break;
			case R.id.iv_idcard_opposite:
				startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
						.putExtra("page", 2).putStringArrayListExtra("images", images));
				break;
			case R.id.tv_refuse:
				// 拒绝原因
				if (dialogReason == null) {
					// The first tap fetches the reasons, and setReasonList builds and shows the
					// dialog. Later taps reopen the same dialog without a new request.
					mPresenter.getRefuseReasonList();
				} else {
					dialogReason.showDialog();
				}
				break;
			case R.id.tv_agree:
				DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
				dialog.showHintDialog2("确定同意该申请？",
						new ConfirmHintDialogListener() {

							@Override
							public void clickConfirmButton() {
								// Agreeing is sent only after the reviewer confirms the dialog.
								mPresenter.agreeShopAudit(id);
							}
						});
				break;
			}
		}

	}

	@Override
	public void setReasonList(List<DictionayList> datas, List<String> list) {
		datasReason = datas;
		dialogReason = new InterestsHobbiesDialog(mActivity,
				new OnCallbackListener() {
					@Override
					public void onCallback(int type, Object... obj) {
						// The picker returns the selected reason ids as one string. Empty means
						// nothing was chosen, so a hint is shown and no refuse request is sent.
						String reasonIds = (String) obj[0];
						if (TextUtils.isEmpty(reasonIds)) {
							AtyUtils.showShort(mActivity, "请选择拒绝原因", false);
						} else {
							mPresenter.refuseShopAudit(id, reasonIds);
						}
					}
				});
		dialogReason.showInterestsHobbiesDialog("拒绝原因", datasReason);
	}

	@Override
	public ShopAuditPresenter initPresenter() {
		return new ShopAuditPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// Both requests go out together; their results arrive separately through setShopAuditRules
		// and setShopAuditDetails.
		mPresenter.getShopAuditRules();
		mPresenter.getShopAuditDetails(id);
	}

	@Override
	public void setShopAuditRules(String rules) {
		if (tv_notice_lamp != null) {
			tv_notice_lamp.setText(rules);
			tv_notice_lamp.setSelected(true);
		}
	}

	@Override
	public void setShopAuditDetails(ShopAuditDetails data) {
		this.dataBean = data;
		if (dataBean != null) {
			tv_shop_name.setText(dataBean.Name);
			tv_shop_contact_people.setText(dataBean.UserName);
			tv_shop_contact_phone.setText(dataBean.Phone);
			// Dealers get a fixed category label. For merchants, the first-level and second-level
			// type names are joined with no separator.
			if (sellerType == 1) {
				tv_shop_category.setText("平台直供产品");
			} else {
				tv_shop_category.setText(dataBean.OneTypeName
						+ dataBean.SecondTypeName);
			}
			tv_shop_address.setText(dataBean.Address);
			tv_shop_content.setText(dataBean.Summary);
			// Each image address is API.IMAGE_URL joined with a relative path. All four images are
			// loaded whatever the sellerType, though only one of the license and id card blocks is
			// visible.
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.ImgUrl, iv_shop_cover);
			// 营业执照
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.BusinessLicense, iv_shop_business_license);
			// 身份证
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.IdCardPositive, iv_idcard_positive);
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.IdCardOpposite, iv_idcard_opposite);
			// 网络图片
			if (sellerType == 1) {
				images.add(API.IMAGE_URL + dataBean.ImgUrl);
				images.add(API.IMAGE_URL + dataBean.IdCardPositive);
				images.add(API.IMAGE_URL + dataBean.IdCardOpposite);
			} else {
				images.add(API.IMAGE_URL + dataBean.ImgUrl);
				images.add(API.IMAGE_URL + dataBean.BusinessLicense);
			}
		}
	}

	@Override
	public void agreeShopAuditSuccess() {
		// Posts the loaded request on the bus, so subscribers for ShopAuditDetails learn which
		// request was decided, then returns RESULT_OK to the caller.
		BusProvider.getInstance().post(dataBean);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void refuseShopAuditSuccess() {
		BusProvider.getInstance().post(dataBean);
		setResult(Activity.RESULT_OK);
		finish();
	}

}
