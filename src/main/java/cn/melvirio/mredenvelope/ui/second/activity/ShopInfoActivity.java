/*
 * Shows a seller's shop details in read-only fields and lets the user switch to an edit mode and
 * submit changes. On start the presenter loads the shop for the seller type taken from the intent
 * and calls back setShopInfo, which fills the fields, loads the cover and builds a display-only
 * album grid. The first tap on the title menu restores the saved key listeners, recolors the
 * fields and swaps the album grid for a photo picker. A later tap validates the inputs and sends
 * the update. Category, region and picked photos come back through a dialog callback and
 * onActivityResult and are held in fields that the update reads.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.base.BaseImageActivity;
import cn.melvirio.mredenvelope.bean.ShopInfo;
import cn.melvirio.mredenvelope.dialog.ShopCategoryDialog;
import cn.melvirio.mredenvelope.presenter.ShopInfoPresenter;
import cn.melvirio.mredenvelope.view.ShopInfoView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import zm.imageloader.LoadingBitmapListener;

// 店铺信息
public class ShopInfoActivity extends BaseImageActivity<ShopInfoPresenter> implements
		ShopInfoView, View.OnClickListener {

	/**
	 * Read from the "sellerType" extra, default 0. Type 0 may pick a category and shows the
	 * server's category text; any other value keeps its fixed label and cannot open the category
	 * dialog.
	 */
	private int sellerType;// 商家类型
	private EditText et_shop_name;// 店铺名称
	private EditText et_shop_contact_people;// 店铺联系人姓名
	private EditText et_shop_contact_phone;// 商家联系人电话号码
	private EditText et_shop_content;// 店铺简介
	private TextView tv_shop_category;// 店铺分类
	private TextView tv_shop_address;// 店铺地址信息
	private EditText et_shop_address;// 店铺详细地址
	private ImageView iv_shop_cover;// 店铺封面
	private GridView gv_images;// 店铺相册
	/**
	 * Stays "0" until server data or the category dialog sets it, and is sent as is with the
	 * update.
	 */
	private String category_id1 = "0";// 店铺分类id(一级分类)
	private String category_id2 = "0";// 店铺分类id(二级分类)
	/**
	 * Base64 of the last bitmap passed to getImageBitmap, including the cover loaded from the
	 * server, so an unchanged cover is still sent with the update; empty if no bitmap arrived.
	 */
	private String cover = "";// 店铺封面图片base64
	/**
	 * Full URLs of the server album, handed to the photo picker when edit mode starts; stays null
	 * when the shop has no album images.
	 */
	private ArrayList<String> photos;// 店铺相册图片地址
	/**
	 * Taken from the server data or from the address chooser's result; 0 if the chooser returns no
	 * value.
	 */
	private double latitude;// 店铺纬度
	private double longitude;// 店铺经度
	/**
	 * Single-entry list holding the cover URL, used to open the full-screen viewer while not
	 * editing; null until shop data arrives.
	 */
	private ArrayList<String> images;// 店铺封面地址

	private int colorText;// 文字颜色
	/**
	 * Key listeners taken from the edit texts in initView, where they are removed to make the
	 * fields read-only; restored when edit mode starts.
	 */
	private KeyListener nameKeyListener;
	private KeyListener userKeyListener;
	private KeyListener phoneKeyListener;
	private KeyListener addressKeyListener;
	private KeyListener contentKeyListener;

	@Override
	public void initIntent(Intent intent) {
		sellerType = intent.getIntExtra("sellerType", 0);
	}

	/**
	 * Only ever set to true here; the submit branch does not reset it, and a successful update
	 * finishes the activity.
	 */
	private boolean isEdited;// 是否在编辑状态
	private PhotoPickerGridView mPhotoPickerGridView;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black).setTitle("店铺信息")
				.setMenuText("编辑")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// The menu works in two steps: the first tap enters edit mode and relabels
						// it "完成", and every later tap submits.
						if (isEdited) {
							updateShopInfo();// 更新商家信息
						} else {
							TextView tv = (TextView) v;
							isEdited = !isEdited;
							tv.setText(isEdited ? "完成" : "编辑");

							// Putting back the saved listeners makes the fields accept typing
							// again.
							et_shop_name.setKeyListener(nameKeyListener);
							et_shop_content.setKeyListener(contentKeyListener);
							et_shop_contact_people
									.setKeyListener(userKeyListener);
							et_shop_contact_phone
									.setKeyListener(phoneKeyListener);
							et_shop_address.setKeyListener(addressKeyListener);

							et_shop_name.setTextColor(colorText);
							et_shop_content.setTextColor(colorText);
							et_shop_contact_people.setTextColor(colorText);
							et_shop_contact_phone.setTextColor(colorText);
							tv_shop_category.setTextColor(colorText);
							tv_shop_address.setTextColor(colorText);
							et_shop_address.setTextColor(colorText);

							// The picker replaces the display grid and starts out with the
							// existing album URLs, if any.
							gv_images.setVisibility(View.GONE);
							if (photos != null && photos.size() > 0) {
								mPhotoPickerGridView.addPhotos(photos);
							}
							mPhotoPickerGridView.setVisibility(View.VISIBLE);
						}
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_shop_info);
	}

	@Override
	public void initView() {
		colorText = ContextCompat.getColor(mActivity, R.color.colorText);
		et_shop_name = (EditText) findViewById(R.id.et_shop_name);
		et_shop_contact_people = (EditText) findViewById(R.id.et_shop_contact_people);
		et_shop_contact_phone = (EditText) findViewById(R.id.et_shop_contact_phone);
		tv_shop_category = (TextView) findViewById(R.id.tv_shop_category);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		et_shop_address = (EditText) findViewById(R.id.et_shop_address);
		et_shop_content = (EditText) findViewById(R.id.et_shop_content);
		iv_shop_cover = (ImageView) findViewById(R.id.iv_shop_cover);
		gv_images = (GridView) findViewById(R.id.gv_images);
		mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);

		// Save each field's key listener and then clear it, so the fields show text but ignore
		// typing until edit mode.
		nameKeyListener = et_shop_name.getKeyListener();
		et_shop_name.setKeyListener(null);
		contentKeyListener = et_shop_content.getKeyListener();
		et_shop_content.setKeyListener(null);
		userKeyListener = et_shop_contact_people.getKeyListener();
		et_shop_contact_people.setKeyListener(null);
		phoneKeyListener = et_shop_contact_phone.getKeyListener();
		et_shop_contact_phone.setKeyListener(null);
		addressKeyListener = et_shop_address.getKeyListener();
		et_shop_address.setKeyListener(null);

		// Type 1 sellers get a fixed category label with its arrow drawable removed.
		if (sellerType == 1) {
			tv_shop_category.setText("平台直供产品");
			tv_shop_category
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		tv_shop_category.setOnClickListener(this);
		tv_shop_address.setOnClickListener(this);
		iv_shop_cover.setOnClickListener(this);
		mPhotoPickerGridView.setDefaultAddRes(R.drawable.upload_camera);
		mPhotoPickerGridView
				.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {

					// Request code 1 is the one onActivityResult checks before adding the selected
					// photos.
					@Override
					public int getRequestCode() {
						// 需要添加photo时的请求码，
						// 在activity的onActivityResult中会收到选择后的通知。
						return 1;
					}

					@Override
					public void loadImage(String uri, ImageView imageView) {
						// 图片加载，使用通用的图片加载器
						MyApplication.imageLoader.loadImage(uri, imageView);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// While editing, the cover opens the upload dialog. Otherwise it opens the full-screen
		// viewer at page 0, but only once shop data has filled images.
		case R.id.iv_shop_cover:// 上传店铺封面
			if (isEdited) {
				dialogUpload.showDialog();
			} else {
				if (images != null && images.size() > 0) {
					startActivity(new Intent(mActivity,
							ShowBigImageListActivity.class).putExtra("page", 0)
							.putStringArrayListExtra("images", images));
				}
			}
			break;
		case R.id.tv_shop_address:// 选择地区
			if (isEdited) {
				// Request code 11 returns the region, detail address and coordinates to
				// onActivityResult.
				startActivityForResult(new Intent(mActivity,
						ChooseAddressActivity.class), 11);
			}
			break;
		case R.id.tv_shop_category:// 店铺分类
			if (isEdited && sellerType == 0) {
				// The dialog is built on first use and reused. Its callback passes the level-1 id,
				// level-2 id, level-1 name and level-2 name in that order, and the label shows the
				// two names joined.
				if (dialogCategory == null) {
					dialogCategory = new ShopCategoryDialog(mActivity,
							new OnCallbackListener() {
								@Override
								public void onCallback(int requestCode, Object... objs) {
									category_id1 = (String) objs[0];
									category_id2 = (String) objs[1];
									String category_name1 = (String) objs[2];
									String category_name2 = (String) objs[3];
									tv_shop_category.setText(category_name1+category_name2);
								}
							});
				}
				dialogCategory.showDialog();
			}
			break;
		default:
			break;
		}
	}

	private ShopCategoryDialog dialogCategory;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 carries the paths chosen through the picker's add button, under "select_result".
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					mPhotoPickerGridView.addPhotos(data
							.getStringArrayListExtra("select_result"));
				}
			}
		}
		if (requestCode == 11) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String province = data.getStringExtra("province");
					String city = data.getStringExtra("city");
					String district = data.getStringExtra("district");
					String address = data.getStringExtra("address");
					latitude = data.getDoubleExtra("latitude", 0);
					longitude = data.getDoubleExtra("longitude", 0);
					// Region text is province + city + district with no separator, e.g.
					// "广东省深圳市南山区". updateShopInfo later joins it to the detail address with one
					// space.
					tv_shop_address.setText(province + city + district);
					et_shop_address.setText(address);
				}
			}
		}
	}

	@Override
	public ShopInfoPresenter initPresenter() {
		return new ShopInfoPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getShopInfo(sellerType);
	}

	@Override
	public void setShopInfo(ShopInfo data) {
		if (data != null) {
			et_shop_name.setText(data.Name);
			et_shop_contact_people.setText(data.UserName);
			et_shop_contact_phone.setText(data.Phone);
			category_id1 = data.OneLevelTypeId;
			category_id2 = data.SecondLevelTypeId;
			if (sellerType == 0) {
				tv_shop_category.setText(data.LevelTypeStr);
			}
			latitude = data.Latitude;
			longitude = data.Longitude;
			// The stored address has the form "region detail", split on spaces. For example
			// "广东省深圳市 科技园1号" gives the region "广东省深圳市" and the detail "科技园1号". Without a space the
			// whole text becomes the detail and the region label is cleared, so a later submit
			// asks the user to choose a region.
			if (!TextUtils.isEmpty(data.Address)) {
				if (data.Address.contains(" ")) {
					String[] addrs = data.Address.split(" ");
					tv_shop_address.setText(addrs[0]);
					et_shop_address.setText(addrs[1]);
				} else {
					tv_shop_address.setText(null);
					et_shop_address.setText(data.Address);
				}
			}
			et_shop_content.setText(data.Summary);

			images = new ArrayList<String>();
			// Cover URL is API.IMAGE_URL followed by the relative ImgUrl.
			images.add(API.IMAGE_URL + data.ImgUrl);
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + data.ImgUrl,
					iv_shop_cover, new LoadingBitmapListener() {

						@Override
						public void loadingBitmapSuccess(Bitmap loadedImage) {
							if (loadedImage != null) {
								// Routing the loaded bitmap through getImageBitmap fills cover, so
								// an update without a new cover still sends the current one.
								getImageBitmap(null, null, loadedImage);
							}
						}

						@Override
						public void loadingBitmapFailed() {

						}

					});

			// With no album, a single camera placeholder is shown. It is stored as its drawable id
			// in text form so the adapter can tell it from a URL, and it goes into a local list,
			// so the photos field stays null.
			if (TextUtils.isEmpty(data.BannerImg)) {
				ArrayList<String> photos = new ArrayList<String>();
				photos.add(R.drawable.upload_camera + "");
				setAdapter(photos);
			} else if (!TextUtils.isEmpty(data.BannerImg)) {
				// BannerImg is a comma-separated list of relative paths, and each one is prefixed
				// with API.IMAGE_URL, e.g. "a.jpg,b.jpg" gives two full URLs.
				String[] images = data.BannerImg.split(",");
				if (images != null && images.length > 0) {
					photos = new ArrayList<String>();
					for (int i = 0; i < images.length; i++) {
						photos.add(API.IMAGE_URL + images[i]);
					}
					setAdapter(photos);
				}
			}
		}
	}

	/**
	 * Builds the read-only album grid, with the delete buttons hidden; a null or empty list leaves
	 * the grid untouched.
	 */
	private void setAdapter(final ArrayList<String> photos) {
		if (photos != null && photos.size() > 0) {
			gv_images.setAdapter(new ZmAdapter<String>(mActivity, photos,
					R.layout.item_photo_picker_grid_view) {

				@Override
				public void init(ZmHolder holder, final String s,
						final int position) {
					ImageView iv_picker_add = (ImageView) holder
							.getView(R.id.iv_picker_add);
					ImageView iv_picker_del = (ImageView) holder
							.getView(R.id.iv_picker_del);
					iv_picker_del.setVisibility(View.GONE);
					// An entry that parses as an integer is treated as a drawable id (the
					// placeholder); anything else is loaded as an image URL.
					try {
						int resId = Integer.parseInt(s);
						iv_picker_add.setImageResource(resId);
					} catch (Exception e) {
						MyApplication.imageLoader.loadImage(s, iv_picker_add);
					}
					iv_picker_add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clicking the placeholder does nothing. Clicking an image opens the
							// viewer at that position over the whole list.
							try {
								Integer.parseInt(s);
							} catch (Exception e) {
								mContext.startActivity(new Intent(mContext,
										ShowBigImageListActivity.class).putExtra("page", position)
										.putStringArrayListExtra("images",
												photos));
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		if (imageBitmap != null) {
			if (iv_shop_cover != null) {
				iv_shop_cover.setImageBitmap(imageBitmap);
			}
			// This value is what updateShopInfo sends as the cover.
			cover = bitmapToBase64(imageBitmap);
		}
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {

	}

	/**
	 * Checks name, contact, phone, category, region, detail address and summary in that order, and
	 * stops with a toast at the first empty one. It then shows the loading state and asks the
	 * picker for base64 photos; the presenter call runs only inside that callback.
	 */
	private void updateShopInfo() {
		final String name = AtyUtils.getText(et_shop_name);
		if (TextUtils.isEmpty(name)) {
			AtyUtils.showShort(mActivity, "请输入商家名称", false);
			return;
		}
		final String userName = AtyUtils.getText(et_shop_contact_people);
		if (TextUtils.isEmpty(userName)) {
			AtyUtils.showShort(mActivity, "请输入联系人", false);
			return;
		}
		final String phone = AtyUtils.getText(et_shop_contact_phone);
		if (TextUtils.isEmpty(phone)) {
			AtyUtils.showShort(mActivity, "请输入联系电话", false);
			return;
		}
		if (AtyUtils.isTextEmpty(tv_shop_category)) {
			AtyUtils.showShort(mActivity, "请选择分类", false);
			return;
		}
		if (AtyUtils.isTextEmpty(tv_shop_address)) {
			AtyUtils.showShort(mActivity, "请选择地区", false);
			return;
		}
		if (AtyUtils.isTextEmpty(et_shop_address)) {
			AtyUtils.showShort(mActivity, "请输入详细地址", false);
			return;
		}
		final String content = AtyUtils.getText(et_shop_content);
		if (TextUtils.isEmpty(content)) {
			AtyUtils.showShort(mActivity, "请输入简介", false);
			return;
		}
		showLoading("正在修改店铺资料...");
		mPhotoPickerGridView.getBase64Photos(mActivity, ",",
				new PhotoPickerGridView.GetBase64PhotosListener() {
					@Override
					public void getBase64Photos(String photos) {
						// Each comma-separated base64 piece gets MyApplication.base64Header in
						// front, and the list is sent as a JSON array string. An empty result is
						// passed on unchanged.
						if (!TextUtils.isEmpty(photos)) {
							List<String> list = new ArrayList<String>();
							String[] split = photos.split(",");
							for (int i = 0; i < split.length; i++) {
								list.add(MyApplication.base64Header + split[i]);
							}
							photos = JSON.toJSONString(list);
						}
						// The address is sent as the region, one space, then the detail with all
						// spaces removed, so setShopInfo can split it back apart. For example,
						// "广东省深圳市" with "科技园 1号" gives "广东省深圳市 科技园1号".
						mPresenter.updateShopInfo(name, content, cover, photos,
								sellerType, userName, phone, category_id1,
								category_id2, longitude, latitude,
								AtyUtils.getText(tv_shop_address) + " "
										+ AtyUtils.getText(et_shop_address).replace(" ", ""));
					}
				});
	}

	@Override
	public void updateShopInfoSuccess() {
		// RESULT_OK lets ShopManagerActivity, which opens this screen with request code 11, reload
		// its header.
		setResult(RESULT_OK);
		finish();
	}

}
