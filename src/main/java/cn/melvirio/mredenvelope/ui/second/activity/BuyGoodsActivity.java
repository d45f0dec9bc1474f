/*
 * Lets the user buy a chosen quantity of one item. The item id comes from the intent, and the
 * presenter loads the item details and the default address. A running total of unit price times
 * count minus the chosen coupon value is kept current, because the quantity buttons, the coupon
 * result and the item details all end in setPayAmount. Pressing buy opens the pay-type dialog held
 * by the base class. The choice reaches getPayType: with no order yet, it places the order through
 * the presenter, and buyGoodsSuccess calls getPayType again with the returned order so the base
 * class can pay it.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BasePayActivity;
import cn.melvirio.mredenvelope.bean.AddOrder;
import cn.melvirio.mredenvelope.bean.AddressList;
import cn.melvirio.mredenvelope.bean.GoodsDetails;
import cn.melvirio.mredenvelope.dialog.BuyGoodsSuccessDialog;
import cn.melvirio.mredenvelope.presenter.BuyGoodsPresenter;
import cn.melvirio.mredenvelope.ui.fifth.activity.AddAddressActivity;
import cn.melvirio.mredenvelope.ui.fifth.activity.AddressListActivity;
import cn.melvirio.mredenvelope.view.BuyGoodsView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class BuyGoodsActivity extends BasePayActivity<BuyGoodsPresenter> implements BuyGoodsView, View.OnClickListener {

	private RelativeLayout rl_address;
	private TextView tv_add_address;
	private LinearLayout ll_order_contact;
	private TextView tv_order_contact_name;
	private TextView tv_order_contact_phone;
	private TextView tv_order_contact_address;
	private RadioButton btn_delivery_type1;
	private RadioButton btn_delivery_type2;
	private EditText et_order_remark;

	private ImageView iv_goods_cover, iv_use_coupon;
	private TextView tv_goods_name, tv_goods_price, tv_goods_old_price;

	private ImageView iv_jian, iv_jia;
	private TextView tv_goods_count;
	private TextView tv_coupon_price;

	private TextView tv_pay_price;
	private TextView tv_buy_goods;

	private String goods_id;// 商品ID
	private GoodsDetails goods;// 商品详情
	/**
	 * Starts at 1, and the minus button refuses to go below 1, so the count is always at least 1.
	 */
	private long goods_count = 1;// 购买商品数量
	private double GoodsPrice;// 商品现有价格
	private double PayAmount;// 支付金额=商品现有价格*购买商品数量-代金券金额
	/**
	 * A single-entry list holding the cover image URL, rebuilt in setGoodsDetails and handed to
	 * the big-image viewer.
	 */
	private ArrayList<String> images;

	@Override
	public void initIntent(Intent intent) {
		goods_id = intent.getStringExtra("goods_id");
		// Without an item id there is nothing to load, so the page closes.
		if (TextUtils.isEmpty(goods_id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("购买").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_buy_goods);
	}

	@Override
	public void initView() {
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		tv_add_address = (TextView) findViewById(R.id.tv_add_address);
		ll_order_contact = (LinearLayout) findViewById(R.id.ll_order_contact);
		tv_order_contact_name = (TextView) findViewById(R.id.tv_order_contact_name);
		tv_order_contact_phone = (TextView) findViewById(R.id.tv_order_contact_phone);
		tv_order_contact_address = (TextView) findViewById(R.id.tv_order_contact_address);
		btn_delivery_type1 = (RadioButton) findViewById(R.id.btn_delivery_type1);
		btn_delivery_type2 = (RadioButton) findViewById(R.id.btn_delivery_type2);
		// Checking self-pickup hides the address block, and checking home delivery shows it.
		btn_delivery_type1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				rl_address.setVisibility(isChecked?View.GONE:View.VISIBLE);
			}
		});
		// Self-pickup is the default. Checking it after the listener is attached lets that
		// listener set the address block's visibility when the state changes.
		btn_delivery_type1.setChecked(true);
		et_order_remark = (EditText) findViewById(R.id.et_order_remark);

		iv_goods_cover = (ImageView) findViewById(R.id.iv_goods_cover);
		iv_use_coupon = (ImageView) findViewById(R.id.iv_use_coupon);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_goods_old_price = (TextView) findViewById(R.id.tv_goods_old_price);
		tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		tv_buy_goods = (TextView) findViewById(R.id.tv_buy_goods);

		iv_jian = (ImageView) findViewById(R.id.iv_jian);
		iv_jia = (ImageView) findViewById(R.id.iv_jia);
		tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
		ll_delivery_type = findViewById(R.id.ll_delivery_type);
		line_delivery_type = findViewById(R.id.line_delivery_type);
		
		iv_goods_cover.setOnClickListener(this);
		iv_jian.setOnClickListener(this);
		iv_jia.setOnClickListener(this);
		tv_add_address.setOnClickListener(this);
		ll_order_contact.setOnClickListener(this);
		tv_coupon_price.setOnClickListener(this);
		tv_buy_goods.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every action below depends on the loaded item, such as the coupon check and goods.Id.
		// Clicks before setGoodsDetails has stored non-null data are therefore ignored.
		if (goods == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_goods_cover:// 查看大图
			startActivity(new Intent(mActivity, ShowBigImageListActivity.class).putExtra("page", 0)
					.putStringArrayListExtra("images", images));
			break;
		// Example: at price 12.5 with no coupon, going from 1 to 2 makes the pay amount 25.
		case R.id.iv_jia:// 数量加
			goods_count++;
			tv_goods_count.setText(String.valueOf(goods_count));
			setPayAmount();
			break;
		case R.id.iv_jian:// 数量减
			if (goods_count > 1) {
				goods_count--;
				tv_goods_count.setText(String.valueOf(goods_count));
				setPayAmount();
			} else {
				AtyUtils.showShort(mActivity, "商品购买数量最少为1", false);
			}
			break;
		case R.id.tv_add_address:// 添加地址
			// Request codes 1, 2 and 11 are matched in onActivityResult.
			startActivityForResult(new Intent(mActivity, AddAddressActivity.class), 1);
			break;
		case R.id.ll_order_contact:// 选择地址
			startActivityForResult(new Intent(mActivity, AddressListActivity.class).putExtra("isReturn", true), 2);
			break;
		case R.id.tv_coupon_price:// 选择代金券
			// The same CashCoupons test decides whether iv_use_coupon is visible, so the hint and
			// this check agree.
			if (!TextUtils.isEmpty(goods.CashCoupons)) {
				startActivityForResult(new Intent(mActivity, ChooseCouponActivity.class).putExtra("goods_id", goods.Id), 11);
			} else {
				AtyUtils.showShort(mActivity, "该商品不支持使用代金券", false);
			}
			break;
		case R.id.tv_buy_goods:// 购买商品
			deliveryType = btn_delivery_type1.isChecked()?"1":"2";
			// An address is needed only for home delivery. An address_id of "0" means none is set,
			// which is the value setDefaultAddress falls back to.
			if (btn_delivery_type2.isChecked() && TextUtils.equals(address_id, "0")) {
				AtyUtils.showShort(mActivity, "请添加收货地址", false);
			} else {
				dialogPay.showPayTypeDialog(true, null, balance0, balance1, balance2);
			}
			break;
		}
	}

	private double coupon_price;// 代金券金额
	private String coupon_id = "0";// 代金券ID
	private View ll_delivery_type;
	private View line_delivery_type;
	private String deliveryType = "1";// 配送类型 1门前自取 2送货上门
	private String address_id = "0";// 地址ID

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the current address and coupon unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:// 添加地址，重新获取默认地址
				// The new address is not read from the result; the default address is fetched
				// again instead.
				mPresenter.getDefaultAddress();
				break;
			case 2:// 选择地址
				setDefaultAddress((AddressList) data.getSerializableExtra("address"));
				break;
			case 11:// 选择优惠券
				coupon_id = data.getStringExtra("coupon_id");
				// A missing price counts as 0. Example: price 30, count 2 and a coupon of 5 give a
				// pay amount of 55.
				coupon_price = data.getDoubleExtra("coupon_price", 0);
				tv_coupon_price.setText(AtyUtils.get2Point(coupon_price) + "元");
				setPayAmount();
				break;
			}
		}
	}

	/**
	 * Resets to the "no address" state first and fills the fields only when an address is given. A
	 * null address therefore shows the add-address button and leaves address_id at "0", which
	 * blocks a home-delivery purchase.
	 */
	@Override
	public void setDefaultAddress(AddressList address) {
		address_id = "0";
		tv_add_address.setVisibility(View.VISIBLE);
		ll_order_contact.setVisibility(View.GONE);
		tv_order_contact_name.setText("收货人：");
		tv_order_contact_phone.setText(null);
		tv_order_contact_address.setText("收货地址：");
		if (address != null) {
			address_id = address.Id;
			tv_add_address.setVisibility(View.GONE);
			ll_order_contact.setVisibility(View.VISIBLE);
			tv_order_contact_name.setText("收货人：" + address.Name);
			tv_order_contact_phone.setText(AtyUtils.formatMobile(address.Phone));
			tv_order_contact_address.setText("收货地址：" + address.ProvinceName + address.CityName + address.DistrictName + address.Address);
		}
	}

	/**
	 * Bus event for a changed address. Only a change to the address currently on the order is
	 * acted on; type 1 reloads the default, type 2 applies it directly, and other types are
	 * ignored.
	 */
	@Subscribe
	public void updateAddress(AddressList address) {
		if (address == null || TextUtils.isEmpty(address_id) || !TextUtils.equals(address.Id + "", address_id)) {
			return;
		}
		switch (address.type) {
		case 1:
			mPresenter.getDefaultAddress();// 默认地址有更新，重新获取默认地址
			break;
		case 2:
			setDefaultAddress(address);// 已选地址有更新，重新设置订单地址
			break;
		}
	}

	@Override
	public BuyGoodsPresenter initPresenter() {
		return new BuyGoodsPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// These two requests come back through setDefaultAddress and setGoodsDetails.
		mPresenter.getDefaultAddress();// 获取默认地址
		mPresenter.getGoodsDetails(goods_id);// 获取商品详情
	}

	@Override
	public void setGoodsDetails(GoodsDetails data) {
		goods = data;
		if (goods != null) {
			iv_use_coupon.setVisibility(!TextUtils.isEmpty(goods.CashCoupons) ? View.VISIBLE : View.INVISIBLE);
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + goods.ImgUrl, iv_goods_cover);// 设置商品封面
			images = new ArrayList<String>();
			images.add(API.IMAGE_URL + goods.ImgUrl);// 设置大图展示数据
			tv_goods_name.setText(goods.Name);// 设置商品名称
			// An empty NowPrice counts as 0. Non-numeric text makes parseDouble throw a
			// NumberFormatException.
			GoodsPrice = TextUtils.isEmpty(goods.NowPrice) ? 0 : Double.parseDouble(goods.NowPrice);
			tv_goods_price.setText("¥ " + AtyUtils.get2Point(GoodsPrice));// 设置商品现有价格
			// The old price is shown as received with a strikethrough, without the two-decimal
			// formatting used for the current price.
			tv_goods_old_price.setText(SpannableStringUtils.getBuilder("¥ " + goods.OldPrice).setStrikethrough().create());// 设置商品原有价格
			// The home-delivery option is offered only when the item allows delivery.
			btn_delivery_type2.setVisibility(data.isDeliverGoods?View.VISIBLE:View.GONE);
			setPayAmount();
		}
	}

	/**
	 * Recomputes from the current price, count and coupon, so it can be called after any of them
	 * changes. Example: price 9.9, count 3 and coupon 5 give about 24.7 before formatting.
	 */
	private void setPayAmount() {
		PayAmount = GoodsPrice * goods_count - coupon_price;
		tv_pay_price.setText("¥ " + AtyUtils.get2Point(PayAmount));
	}
	
	/**
	 * Remembers the first pay choice so that buyGoodsSuccess can resume payment with it once the
	 * order exists.
	 */
	private int mPayType;
	private String mpaypwd;

	@Override
	public void getPayType(int payType, AddOrder order, String paypwd) {
		if (order == null) {// 未生成订单号，去下单获取订单号
			mPayType = payType;
			mpaypwd = paypwd;
			// The result comes back through buyGoodsSuccess. Only this call receives the pay type
			// minus 2; mPayType keeps the value as chosen for the later payment.
			mPresenter.buyGoods(goods.Id, coupon_id, payType - 2, paypwd, address_id, deliveryType, AtyUtils.getText(et_order_remark), goods_count);
		} else {// 已经生成订单号，直接支付
			super.getPayType(payType, order, paypwd);
		}
	}
	
	private String goods_code;
	
	@Override
	public void buyGoodsSuccess(AddOrder order, int payType) {
		if (order != null) {
			// Kept so the success dialog can show the redeem code.
			goods_code = order.RedeemCode;
			// The order is now non-null, so this call takes the branch that hands payment to the
			// base class.
			getPayType(mPayType, order, mpaypwd);
		}
	}

	@Override
	public void paySuccess() {
		// The result is set before the dialog opens, so the caller sees success once the page
		// finishes on dismiss.
		setResult(Activity.RESULT_OK);
		BuyGoodsSuccessDialog dialog = new BuyGoodsSuccessDialog(mActivity);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.showBuyGoodsSuccessDialog(goods_code);
	}

	@Override
	public void payFailed() {
		finish();
	}

	@Override
	public void payFinish() {

	}

	@Override
	public void onDismiss(boolean isConfirm) {

	}

}
