/*
 * Shows one shop's details (banner, contact fields, coupons and goods) from a ShopDetails passed
 * to the constructor, with no request of its own: setUrl and setParams return null, and initData
 * only calls setData. initHeaderView builds the header views and the horizontal coupon list, and
 * setData fills them, so the header must exist before data is set. Coupon claims go through
 * ShopDetailsActivity: taps call its getCoupon, and getCouponSuccess then marks the coupon
 * locally. Pull-to-refresh and load-more are turned off because the goods arrive with the bean.
 */
package cn.melvirio.mredenvelope.ui.second.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.ShopCouponListAdapter;
import cn.melvirio.mredenvelope.bean.BannerList;
import cn.melvirio.mredenvelope.bean.CouponList;
import cn.melvirio.mredenvelope.bean.GoodsList;
import cn.melvirio.mredenvelope.bean.ShopDetails;
import cn.melvirio.mredenvelope.ui.second.activity.BuyGoodsActivity;
import cn.melvirio.mredenvelope.ui.second.activity.ShopDetailsActivity;
import cn.melvirio.mredenvelope.utils.BannerListImageLoader;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.anthonycr.grant.PermissionsResultAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ShopDetailsFragment extends GoodsListFragment {

	private View headerView;
	private Banner mBanner;// 轮播图
	private TextView tv_shop_name;// 商家名称
	private TextView tv_shop_category;// 商家类型
	private TextView tv_shop_user;// 商家联系人
	private TextView tv_shop_phone;// 商家电话
	private TextView tv_shop_address;// 商家地址
	private TextView tv_shop_distance;// 商家距离
	private TextView tv_shop_content;// 简介
	private RecyclerView rv_coupon;

	/**
	 * Null when the no-argument constructor is used; callPhone and setData then do nothing.
	 */
	private ShopDetails dataBean;
	private ShopCouponListAdapter mAdapter;

	public ShopDetailsFragment() {
		super();
	}

	public ShopDetailsFragment(ShopDetails dataBean) {
		super();
		this.dataBean = dataBean;
	}

	@Override
	public String setUrl() {
		return null;
	}

	@Override
	public Map<String, String> setParams() {
		return null;
	}

	@Override
	protected void initListener() {
		super.initListener();
		// Turns off refresh and load-more after the superclass has attached its listeners, since
		// the list is fixed.
		setEnableRefreshLoadMore(false, false);
	}

	@Override
	public void initData() {
		setData();
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// position counts the header view
		GoodsList goods = dataList.get(position - 1);
		// With the header at position 0, tapping position 3 opens the goods at dataList index 2.
		startActivity(new Intent(mActivity, BuyGoodsActivity.class).putExtra("goods_id", goods.Id));
	}

	@Override
	public void initHeaderView(BaseQuickAdapter<GoodsList, BaseViewHolder> adapter) {
		// Removes a header from an earlier call so the adapter does not show two.
		if (headerView != null) {
			adapter.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(mActivity, R.layout.fragment_shop_details_header, null);
		mBanner = (Banner) headerView.findViewById(R.id.mBanner);
		tv_shop_name = (TextView) headerView.findViewById(R.id.tv_shop_name);
		tv_shop_category = (TextView) headerView.findViewById(R.id.tv_shop_category);
		tv_shop_user = (TextView) headerView.findViewById(R.id.tv_shop_user);
		tv_shop_phone = (TextView) headerView.findViewById(R.id.tv_shop_phone);
		tv_shop_address = (TextView) headerView.findViewById(R.id.tv_shop_address);
		tv_shop_distance = (TextView) headerView.findViewById(R.id.tv_shop_distance);
		tv_shop_content = (TextView) headerView.findViewById(R.id.tv_shop_content);
		rv_coupon = (RecyclerView) headerView.findViewById(R.id.rv_coupon);
		// A horizontal coupon row, with white gaps of padding_big between cards.
		rv_coupon.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		ListItemDecoration decor = new ListItemDecoration(mActivity, 1);
		decor.setDecorationHeightRes(R.dimen.padding_big);
		decor.setDecorationColorRes(R.color.colorWhite);
		rv_coupon.addItemDecoration(decor);
		tv_shop_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone();
			}
		});
		adapter.addHeaderView(headerView);
	}

	private void callPhone() {
		// Asks for the call permission first, then asks the user to confirm the shop's number, and
		// only then dials.
		if (dataBean != null) {
			String[] permissions = {Manifest.permission.CALL_PHONE};
			requestPermissions(permissions, new PermissionsResultAction() {
				@Override
				public void onGranted() {
					new DefaultHintDialog(mActivity).showHintDialog2("取消", "拨打", "商家电话", dataBean.Phone, new ConfirmHintDialogListener() {
						@Override
						public void clickConfirmButton() {
							AtyUtils.callPhone((AfActivity) mActivity, dataBean.Phone);
						}
					});
				}

				@Override
				public void onDenied(String permission) {
					AtyUtils.showShort(mActivity, "请开启拨打电话权限", false);
				}
			});
		}
	}

	private void setData() {
		if (dataBean != null) {
			// The banner is set up and started only when the bean has images.
			if (dataBean.BannerList != null && dataBean.BannerList.size() > 0) {
				final List<BannerList> banners = new ArrayList<>();
				for (int i = 0; i < dataBean.BannerList.size(); i++) {
					banners.add(new BannerList(dataBean.BannerList.get(i)));
				}
				mBanner.setImages(banners).setImageLoader(new BannerListImageLoader()).setOnBannerListener(new OnBannerListener() {
					@Override
					public void OnBannerClick(int position) {
						ArrayList<String> images = new ArrayList<>();
						for (int i = 0; i < banners.size(); i++) {
							// Builds full URLs by prefixing API.IMAGE_URL, and opens the viewer at
							// the tapped banner's position.
							images.add(API.IMAGE_URL + banners.get(i).ImageSrc);
						}
						startActivity(new Intent(mActivity, ShowBigImageListActivity.class).putExtra("page", position).putStringArrayListExtra("images", images));
					}
				}).start();
			}
			tv_shop_name.setText(dataBean.Name);
			tv_shop_category.setText(dataBean.CategoryName);
			tv_shop_user.setText("联系人：" + dataBean.UserName);
			tv_shop_phone.setText("联系电话：" + dataBean.Phone);
			tv_shop_address.setText(dataBean.Address);
			tv_shop_distance.setText(dataBean.formatDistance());
			tv_shop_content.setText(dataBean.Summary);
			// getCouponSuccess changes items of dataBean.CashCoupon and then notifies this adapter
			// to redraw.
			mAdapter = new ShopCouponListAdapter(0, dataBean.CashCoupon);
			mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					CouponList coupon = dataBean.CashCoupon.get(position);
					// IsReceive true starts a claim through the activity; false shows the
					// already-claimed toast.
					if (coupon.IsReceive) {
						((ShopDetailsActivity) getActivity()).getCoupon(coupon.Id, position);
					} else {
						AtyUtils.showShort(mActivity, "已领取该代金券", false);
					}
				}
			});
			rv_coupon.setAdapter(mAdapter);
			dataList.clear();
			// The bean's goods replace the whole list.
			dataList.addAll(dataBean.GoodsList);
			adapter.setNewData(dataList);
		}
	}

	/**
	 * Sets IsReceive to false for the coupon at position, so the next tap shows the
	 * already-claimed toast; position must be a valid index into dataBean.CashCoupon.
	 */
	public void getCouponSuccess(String CashCouponId, int position) {
		dataBean.CashCoupon.get(position).IsReceive = false;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
