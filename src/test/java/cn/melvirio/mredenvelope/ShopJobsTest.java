/*
 * Drives the shops tab (商家) and the screens behind it through Robolectric, checking screens,
 * toasts and server.store rows. Most test data goes straight through the API: shop() applies for a
 * shop and writes the approval into the store, goods() and coupon() publish items for it, and
 * bought() makes a paid purchase. tab2 logs in and opens the tab, floating() follows the tab's
 * floating button, and menu() goes on into a row of the shop manager. Results from child screens
 * are handed back with answerForResult, and each tap idles the main looper so its effects are
 * visible to the next assert.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import stubserver.Store;

import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.second.SecondFragment;
import cn.melvirio.mredenvelope.ui.second.activity.*;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends AppTest {

	/**
	 * Sent as every image and document field in the API calls in this class.
	 */
	static final String IMG = "iVBORw0KGgo=";

	// ---------- helpers ----------

	/** The user applies for a shop (type 0) or dealer seat (1) near the given point; the district approves it. Returns the owner's token. */
	static String shop(String phone, int type, String name, double lat, double lng, String one, String two) {
		// Approval is written into the store directly rather than requested. The shop row gets
		// ApplyStatus 2, and the user gets ApplyStatus1 "5" for a dealer (type 1) or ApplyStatus
		// "2" for a shop.
		String t = freshToken(phone);
		JSONObject r = post(API.ApplySeller, "token", t, "sellerName", name, "userName", "王五", "phone", phone, "oneLevelTypeId", one,
				"secondLevelTypeId", two, "latitude", "" + lat, "longitude", "" + lng, "address", "广东省深圳市南山区 深南大道1号", "summary",
				name + "简介", "imgUrl", IMG, "businessLicense", IMG, "idCardPositive", IMG, "idCardOpposite", IMG, "sellerType", "" + type);
		// The reply text serves as the failure message, so a refused application shows why.
		assertEquals(r.toString(), 200, r.getIntValue("Code"));
		myShop(phone, type).put("ApplyStatus", 2);
		server.store.user(phone).put(type == 1 ? "ApplyStatus1" : "ApplyStatus", type == 1 ? "5" : "2");
		return t;
	}

	/**
	 * Scans the user's shops for the given SellerType. It returns the first match, or null when
	 * the user has none of that type.
	 */
	static JSONObject myShop(String phone, int type) {
		for (JSONObject s : Store.where(server.store.shops, "UserId", server.store.user(phone).getString("Id")))
			if (s.getIntValue("SellerType") == type) return s;
		return null;
	}

	/**
	 * Finds the new item by Name rather than by position; callers pass names that differ from test
	 * to test, often by adding the owner's phone.
	 */
	static String goods(String t, String name, String price, String cashIds, boolean deliver) {
		assertEquals(200, post(API.ReleaseGoods, "token", t, "goodsName", name, "nowPrice", price, "oldPrice", "99", "imgUrl", IMG,
				"cashIds", cashIds, "goodType", "0", "isDeliverGoods", "" + deliver).getIntValue("Code"));
		return Store.find(server.store.goods, "Name", name).getString("Id");
	}

	/**
	 * ReleaseCashCoupon's reply is not checked. The newest template is taken to be the last one in
	 * couponTemplates. Every coupon made here is valid for 7 days.
	 */
	static String coupon(String t, String money, String min) {
		post(API.ReleaseCashCoupon, "token", t, "money", money, "minMoney", min, "days", "7", "cashType", "0");
		List<JSONObject> l = server.store.couponTemplates;
		return l.get(l.size() - 1).getString("Id");
	}

	/**
	 * The null check makes a missing view fail as an assertion. Idling the main looper runs
	 * whatever the click posted.
	 */
	static void tap(View v) {
		assertNotNull(v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the list out tall enough to hold every row; returns it. */
	static RecyclerView laid(View list) {
		// Measuring exactly 1080 × 20000 px makes the RecyclerView bind rows far below a normal
		// screen, so position lookups and child scans also find rows that would otherwise be off
		// screen.
		RecyclerView rv = (RecyclerView) list;
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 20000);
		return rv;
	}

	/** Taps (or long-presses) the list's row at this adapter position. */
	static void row(View list, int pos, boolean longPress) {
		// If no holder is bound at pos even at that height, findViewHolderForAdapterPosition gives
		// null and this line throws.
		View item = laid(list).findViewHolderForAdapterPosition(pos).itemView;
		if (longPress) item.performLongClick();
		else item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the list's row showing this text. */
	static void row(View list, String s) {
		// Only rows laid out as children are searched. The first row whose view tree contains the
		// text is tapped; if none matches, the test fails.
		RecyclerView rv = laid(list);
		for (int i = 0; i < rv.getChildCount(); i++)
			if (findText(rv.getChildAt(i), s) != null) {
				tap(rv.getChildAt(i));
				return;
			}
		throw new AssertionError("no row " + s);
	}

	/** Logged in, MainActivity → tab 商家. */
	static SecondFragment tab2(String phone) {
		// A new MainActivity is built on each call, and the SecondFragment is looked up among its
		// fragments after the 商家 tab is tapped.
		logIn(phone);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, "商家");
		settle();
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
			if (f instanceof SecondFragment) return (SecondFragment) f;
		throw new AssertionError("no shops tab");
	}

	/** The floating button of the shops tab (become a shop / manage my shop); returns the screen it opens. */
	static Activity floating(SecondFragment f) {
		// The button is found by position, as child 0 of the fragment root's child 1, so a change
		// to that layout breaks this helper.
		tap(((ViewGroup) ((ViewGroup) f.getView()).getChildAt(1)).getChildAt(0));
		return next(f.getActivity());
	}

	/** Tab 2 → manage my shop → menu entry at this position (the dialogs stay on the manager). */
	static Activity menu(String phone, int pos) {
		// Positions 4 and 5 open code check dialogs on the manager itself, so the manager is
		// returned for them. Every other position starts a screen that next() returns. The tests
		// use 0 publish goods, 1 manage goods, 2 issue coupon, 3 manage coupons, 6 verification
		// records and 7 earnings.
		Activity m = floating(tab2(phone));
		assertTrue(m instanceof ShopManagerActivity);
		settle();
		row(m.findViewById(R.id.rv_shop_manager), pos, false);
		return pos == 4 || pos == 5 ? m : next(m);
	}

	/** Picks an image from the album for this image view through the upload dialog. */
	static void pickImage(Activity a, int id) throws Exception {
		// Opens the upload dialog and takes its album entry. It then writes an 8×8 PNG to a temp
		// file and answers the pending request with that file's Uri.
		tap(a.findViewById(id));
		tap(latestDialog().findViewById(R.id.af_tv_upload_album));
		File f = File.createTempFile("img", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		answerForResult(a, new Intent().setData(Uri.fromFile(f)));
	}

	static void payPassword(String phone) {
		// Signs the user up when missing, then stores the pay password 123456 that the payment
		// steps enter.
		if (server.store.user(phone) == null) signUp(phone);
		server.store.user(phone).put("PayPassWord", "123456");
	}

	// ---------- jobs ----------

	@Test
	public void p1_browseNearbyShopsFilterAndSort() {
		// The two shops use category ids 1/11 and 1/12. The default list puts 近处中餐馆 first, and
		// tapping tv_distance reverses the order. The category filter 美食 then 小吃 keeps only the
		// 1/12 shop.
		shop("13910000011", 0, "近处中餐馆", 22.5406, 113.9346, "1", "11");
		shop("13910000012", 0, "远处小吃店", 22.5600, 113.9600, "1", "12");
		SecondFragment f = tab2("13910000013");
		String s = screen(laid(firstOfType(f.getView(), RecyclerView.class)));
		assertTrue(s, s.indexOf("近处中餐馆") >= 0 && s.indexOf("近处中餐馆") < s.indexOf("远处小吃店"));
		tap(f.getView().findViewById(R.id.tv_distance));
		settle();
		s = screen(laid(firstOfType(f.getView(), RecyclerView.class)));
		assertTrue(s, s.indexOf("远处小吃店") >= 0 && s.indexOf("远处小吃店") < s.indexOf("近处中餐馆"));
		((CompoundButton) f.getView().findViewById(R.id.cb_category)).setChecked(true);
		settle();
		// Checking cb_category opens a PopupWindow whose content view holds the two category
		// lists.
		View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		row(pop.findViewById(R.id.rv_category1), "美食");
		row(pop.findViewById(R.id.rv_category2), "小吃");
		settle();
		s = screen(laid(firstOfType(f.getView(), RecyclerView.class)));
		assertTrue(s, s.contains("远处小吃店") && !s.contains("近处中餐馆"));
		// The filter checkbox takes the chosen second-level name as its text.
		assertEquals("小吃", ((TextView) f.getView().findViewById(R.id.cb_category)).getText().toString());
	}

	/** The owner's shop with a coupon and a goods item; the viewer opens it from tab 2. */
	static Activity details(String owner, String viewer) {
		// Each shop gets a 5-off coupon for orders of 20 or more and an item 红烧肉 plus the owner's
		// phone, priced 30.
		String t = shop(owner, 0, "店" + owner, 22.5406, 113.9346, "1", "11");
		coupon(t, "5", "20");
		goods(t, "红烧肉" + owner, "30", "", false);
		SecondFragment f = tab2(viewer);
		row(firstOfType(f.getView(), RecyclerView.class), "店" + owner);
		Activity d = next(f.getActivity());
		settle();
		return d;
	}

	/**
	 * The detail list shows the shop name, 中餐 for ids 1/11, the phone, the goods and the coupon
	 * threshold. Calling first asks for CALL_PHONE: a denied answer toasts, and once granted the
	 * tap opens a dialog with the shop's phone.
	 */
	@Test
	public void p2_viewShop() {
		Activity d = details("13910000021", "13910000022");
		String s = screen(laid(firstOfType(d.findViewById(R.id.fl_fragment), RecyclerView.class)));
		assertTrue(s, s.contains("店13910000021") && s.contains("中餐") && s.contains("联系电话：13910000021") && s.contains("红烧肉") && s.contains("满20元使用"));
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf(app).denyPermissions(android.Manifest.permission.CALL_PHONE);
		tap(d.findViewById(R.id.tv_shop_phone));
		d.onRequestPermissionsResult(shadowOf(d).getLastRequestedPermission().requestCode, new String[] { android.Manifest.permission.CALL_PHONE },
				new int[] { -1 });
		assertEquals("请开启拨打电话权限", toast());
		shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
		tap(d.findViewById(R.id.tv_shop_phone));
		assertTrue(dialogText().contains("商家电话"));
		// Tapping adapter position 1 opens the buy screen for the owner's goods, as the name check
		// on that screen confirms.
		row(firstOfType(d.findViewById(R.id.fl_fragment), RecyclerView.class), 1, false);
		Activity buy = next(d);
		settle();
		assertTrue(screen(buy).contains("红烧肉13910000021"));
	}

	/**
	 * The same menu icon toggles. The first tap stores one collection row for the viewer, and the
	 * second removes it.
	 */
	@Test
	public void p3_collectAndUncollectShop() {
		Activity d = details("13910000023", "13910000024");
		String uid = server.store.user("13910000024").getString("Id");
		assertEquals("收藏成功", submit(d.findViewById(R.id.af_iv_menu)));
		assertEquals(1, Store.where(server.store.collections, "UserId", uid).size());
		assertEquals("已取消收藏", submit(d.findViewById(R.id.af_iv_menu)));
		assertEquals(0, Store.where(server.store.collections, "UserId", uid).size());
	}

	/**
	 * The first claim stores one coupon for the viewer; a second claim of the same coupon is
	 * refused.
	 */
	@Test
	public void p4_claimShopCoupon() {
		Activity d = details("13910000025", "13910000026");
		row(d.findViewById(R.id.rv_coupon), 0, false);
		settle();
		assertEquals("领取成功", toast());
		assertEquals(1, Store.where(server.store.coupons, "UserId", server.store.user("13910000026").getString("Id")).size());
		row(d.findViewById(R.id.rv_coupon), 0, false);
		assertEquals("已领取该代金券", toast());
	}

	/**
	 * Worked total: the price is 30, and iv_jia raises the count to 2, giving 60. The 5-off coupon
	 * makes it 55.00, and paying 55 from a balance of 100 leaves 45.
	 */
	@Test
	public void p5_buyGoodsWithCouponPaidFromBalance() {
		String t = shop("13910000031", 0, "买东西店", 22.5406, 113.9346, "1", "11");
		String c = coupon(t, "5", "20");
		String g = goods(t, "套餐", "30", "[\"" + c + "\"]", true);
		String buyer = "13910000032";
		payPassword(buyer);
		server.store.user(buyer).put("Money", 100.0);
		String bt = freshToken(buyer);
		post(API.ReceiveCashCoupon, "token", bt, "shopId", myShop("13910000031", 0).getString("Id"), "cashId", c);
		post(API.AddAddressInfo, "token", bt, "Name", "孙八", "Phone", buyer, "Province", "广东省", "City", "深圳市", "District", "南山区", "Address", "后海1号");
		logIn(buyer);
		Activity a = Robolectric.buildActivity(BuyGoodsActivity.class, new Intent().putExtra("goods_id", g)).setup().get();
		settle();
		tap(a.findViewById(R.id.iv_jia));
		tap(a.findViewById(R.id.tv_coupon_price));
		Activity choose = next(a);
		settle();
		// The chooser's list sits in fl_fragment when present, otherwise anywhere under the root.
		// Row 0 is picked, and its result is handed back to the buy screen.
		row(firstOfType(choose.findViewById(R.id.fl_fragment) == null ? root(choose) : choose.findViewById(R.id.fl_fragment), RecyclerView.class), 0, false);
		answerForResult(a, shadowOf(choose).getResultIntent());
		((CompoundButton) a.findViewById(R.id.btn_delivery_type2)).setChecked(true);
		assertTrue(screen(a).contains("收货人：孙八"));
		// 从订单进地址列表改这条地址：订单上的地址跟着改
		tap(a.findViewById(R.id.ll_order_contact));
		// No result is passed back to the buy screen after the edit, so the order screen has to
		// pick up the changed address 后海2号 on its own.
		Activity list = openNext(a);
		firstOfType(root(list), RecyclerView.class).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address_edit).performClick();
		Activity edit = openNext(list);
		type(edit, R.id.et_address_info, "后海2号");
		click(edit, R.id.tv_address_save);
		assertTrue(waitFor(edit::isFinishing));
		assertTrue(screen(a).contains("后海2号"));
		type(a, R.id.et_order_remark, "少辣");
		assertTrue(screen(a), screen(a).contains("¥ 55.00"));
		tap(a.findViewById(R.id.tv_buy_goods));
		pay(R.id.btn_pay_balance2, "123456");
		JSONObject p = server.store.purchases.get(server.store.purchases.size() - 1);
		assertEquals(55.0, p.getDoubleValue("Money"), 0.001);
		assertTrue(p.getBooleanValue("Paid"));
		assertEquals("少辣", p.getString("Remrk"));
		assertEquals("2", p.getString("DeliveryType"));
		assertEquals("孙八", p.getString("ReceivedName"));
		assertEquals(45.0, server.store.user(buyer).getDoubleValue("Money"), 0.001);
		// After payment, a dialog shows the purchase's IdentifyingCode.
		assertTrue(dialogText().contains(p.getString("IdentifyingCode")));
	}

	/**
	 * The map opens at 深圳湾科技园. An empty search is refused, and a 腾讯 search lists 腾讯大厦. Picking it
	 * sends province, city, district and the place name back through the map to the apply form.
	 */
	@Test
	public void p6_pickAddressOnMapAndBySearch() {
		logIn("13910000041");
		Activity b = Robolectric.buildActivity(BecomeShoperActivity.class).setup().get();
		tap(b.findViewById(R.id.tv_shop_address));
		Activity map = next(b);
		settle();
		assertEquals("深圳湾科技园", ((TextView) map.findViewById(R.id.tv_address_name)).getText().toString());
		tap(map.findViewById(R.id.af_iv_menu));
		Activity search = next(map);
		type(search, R.id.et_search, "");
		((EditText) search.findViewById(R.id.et_search)).onEditorAction(3);
		assertEquals("请输入关键字", toast());
		type(search, R.id.et_search, "腾讯");
		((EditText) search.findViewById(R.id.et_search)).onEditorAction(3);
		settle();
		assertTrue(screen(search).contains("腾讯大厦"));
		row(firstOfType(search.findViewById(R.id.rl_fragment), RecyclerView.class), 0, false);
		// The search result goes to the map first. The map then finishes, and its own result fills
		// the form's two address fields.
		answerForResult(map, shadowOf(search).getResultIntent());
		settle();
		assertTrue(map.isFinishing());
		answerForResult(b, shadowOf(map).getResultIntent());
		assertEquals("广东省深圳市南山区", ((TextView) b.findViewById(R.id.tv_shop_address)).getText().toString());
		assertEquals("腾讯大厦", ((TextView) b.findViewById(R.id.et_shop_address)).getText().toString());
	}

	/**
	 * Confirming the category dialog keeps its preselected choice. The address arrives as intent
	 * extras, and one license image is uploaded. The stored row has ApplyStatus 1 and the address
	 * as province, city and district, a space, then the detail. A pending application screen
	 * follows.
	 */
	@Test
	public void p7_applyToBecomeShop() throws Exception {
		String phone = "13910000051";
		Activity b = floating(tab2(phone));
		assertTrue(b instanceof BecomeShoperActivity);
		type(b, R.id.et_shop_name, "新开小店");
		type(b, R.id.et_shop_contact_people, "赵六");
		type(b, R.id.et_shop_contact_phone, phone);
		tap(b.findViewById(R.id.tv_shop_category));
		settle();
		tap(latestDialog().findViewById(R.id.tv_dialog_confirm));
		tap(b.findViewById(R.id.tv_shop_address));
		answerForResult(b, new Intent().putExtra("province", "广东省")
				.putExtra("city", "深圳市").putExtra("district", "南山区").putExtra("address", "深大").putExtra("latitude", 22.5397).putExtra("longitude", 113.9365));
		type(b, R.id.et_shop_content, "好吃");
		pickImage(b, R.id.iv_shop_business_license);
		tap(b.findViewById(R.id.tv_become_shoper));
		settle();
		JSONObject s = myShop(phone, 0);
		assertEquals("新开小店", s.getString("Name"));
		assertEquals(1, s.getIntValue("ApplyStatus"));
		assertEquals("广东省深圳市南山区 深大", s.getString("Address"));
		assertTrue(s.getString("BusinessLicense").startsWith("/upload/"));
		assertTrue(next(b) instanceof BecomeShoperIngActivity);
	}

	/**
	 * The refusal is read from the user's ApplyStatus "3" and RefuseReason. The floating button
	 * shows them in a dialog, and confirming it reopens the form. With status "1" the button leads
	 * to the pending screen instead.
	 */
	@Test
	public void p8_applicationStatusAndReapply() {
		String phone = "13910000061";
		shop(phone, 0, "被拒小店", 22.54, 113.93, "1", "11");
		myShop(phone, 0).put("ApplyStatus", 3);
		server.store.user(phone).put("ApplyStatus", "3");
		server.store.user(phone).put("RefuseReason", "资料不全");
		SecondFragment f = tab2(phone);
		tap(((ViewGroup) ((ViewGroup) f.getView()).getChildAt(1)).getChildAt(0));
		String s = dialogText();
		assertTrue(s, s.contains("审核不通过") && s.contains("资料不全"));
		tap(latestDialog().findViewById(R.id.af_tv_hint_confirm));
		assertTrue(next(f.getActivity()) instanceof BecomeShoperActivity);
		server.store.user(phone).put("ApplyStatus", "1");
		Activity ing = floating(tab2(phone));
		assertTrue(ing instanceof BecomeShoperIngActivity);
		assertTrue(screen(ing).contains("审核"));
	}

	/**
	 * Shop info becomes editable after the first af_tv_menu tap; the second tap saves and
	 * finishes. The manager shows the new name only after its request is answered, here with a
	 * null intent.
	 */
	@Test
	public void p9_viewAndEditMyShop() {
		String phone = "13910000071";
		shop(phone, 0, "旧店名", 22.54, 113.93, "1", "11");
		Activity m = floating(tab2(phone));
		settle();
		assertTrue(screen(m).contains("旧店名"));
		tap(m.findViewById(R.id.ll_shop));
		Activity info = next(m);
		settle();
		assertTrue(screen(info).contains("美食-中餐"));
		tap(info.findViewById(R.id.af_tv_menu));
		type(info, R.id.et_shop_name, "新店名");
		tap(info.findViewById(R.id.af_tv_menu));
		settle();
		assertEquals("新店名", myShop(phone, 0).getString("Name"));
		assertTrue(info.isFinishing());
		answerForResult(m, null);
		settle();
		assertTrue(screen(m).contains("新店名"));
	}

	/**
	 * With the shop's ApplyStatus at 1 the server refuses with 您还不是商家. Back at 2, the goods are
	 * saved with the price as two decimals (25 becomes "25.00"), the chosen coupon Id in CashIds
	 * and an uploaded image path.
	 */
	@Test
	public void p10_publishGoodsWithCoupon() throws Exception {
		String phone = "13910000081";
		String c = coupon(shop(phone, 0, "发布店", 22.54, 113.93, "1", "11"), "5", "20");
		Activity a = menu(phone, 0);
		type(a, R.id.et_goods_name, "新品");
		type(a, R.id.et_goods_price, "25");
		pickImage(a, R.id.iv_goods_cover);
		tap(a.findViewById(R.id.tv_goods_coupon));
		Activity choose = next(a);
		settle();
		row(firstOfType(choose.findViewById(R.id.rl_fragment), RecyclerView.class), 0, false);
		tap(choose.findViewById(R.id.af_tv_menu));
		answerForResult(a, shadowOf(choose).getResultIntent());
		assertTrue(screen(a).contains("5元代金券"));
		myShop(phone, 0).put("ApplyStatus", 1);
		tap(a.findViewById(R.id.af_tv_menu));
		settle();
		assertEquals("您还不是商家", toast());
		myShop(phone, 0).put("ApplyStatus", 2);
		tap(a.findViewById(R.id.af_tv_menu));
		settle();
		JSONObject g = Store.find(server.store.goods, "Name", "新品");
		assertEquals("25.00", g.getString("NowPrice"));
		assertTrue(g.getJSONArray("CashIds").contains(c));
		assertTrue(g.getString("ImgUrl").startsWith("/upload/"));
		assertTrue(a.isFinishing());
	}

	/**
	 * Deleting with nothing selected toasts. After row 0 is selected and the delete confirmed, one
	 * item is left. The check does not depend on row order: it reads the survivor's name from the
	 * store and requires the other name to be gone from the list.
	 */
	@Test
	public void p11_manageGoodsSelectAndDelete() {
		String phone = "13910000091";
		String t = shop(phone, 0, "管理店", 22.54, 113.93, "1", "11");
		goods(t, "甲商品", "10", "", false);
		goods(t, "乙商品", "12", "", false);
		Activity a = menu(phone, 1);
		settle();
		assertTrue(screen(a).contains("甲商品"));
		tap(a.findViewById(R.id.af_tv_menu));
		tap(a.findViewById(R.id.tv_del_goods));
		assertEquals("请选择商品", toast());
		row(firstOfType(a.findViewById(R.id.fl_fragment), RecyclerView.class), 0, false);
		tap(a.findViewById(R.id.tv_del_goods));
		confirm();
		List<JSONObject> left = Store.where(server.store.goods, "SellerId", myShop(phone, 0).getString("Id"));
		assertEquals(1, left.size());
		String s = screen(laid(firstOfType(a.findViewById(R.id.fl_fragment), RecyclerView.class))), name = left.get(0).getString("Name");
		assertTrue(s, s.contains(name) && !s.contains(name.equals("甲商品") ? "乙商品" : "甲商品"));
	}

	/**
	 * A 10-off coupon for orders of 50 or more, valid 3 days; the template stores Money "10" and
	 * ValidityTerm "3", and the screen closes.
	 */
	@Test
	public void p12_issueCoupon() {
		String phone = "13910000101";
		shop(phone, 0, "发券店", 22.54, 113.93, "1", "11");
		Activity a = menu(phone, 2);
		type(a, R.id.et_coupon_sub_money, "10");
		type(a, R.id.et_coupon_full_money, "50");
		type(a, R.id.et_coupon_day, "3");
		tap(a.findViewById(R.id.af_tv_menu));
		settle();
		JSONObject c = Store.find(server.store.couponTemplates, "ShopId", myShop(phone, 0).getString("Id"));
		assertEquals("10", c.getString("Money"));
		assertEquals("3", c.getString("ValidityTerm"));
		assertTrue(a.isFinishing());
	}

	/**
	 * A long press on a coupon row asks to delete it; after the confirm, no template is left for
	 * the shop and the row is gone.
	 */
	@Test
	public void p13_manageCouponsListAndDelete() {
		String phone = "13910000111";
		coupon(shop(phone, 0, "管券店", 22.54, 113.93, "1", "11"), "8", "30");
		Activity a = menu(phone, 3);
		settle();
		assertTrue(screen(a).contains("满30元可用"));
		row(firstOfType(a.findViewById(R.id.rl_fragment), RecyclerView.class), 0, true);
		confirm();
		assertNull(Store.find(server.store.couponTemplates, "ShopId", myShop(phone, 0).getString("Id")));
		assertFalse(screen(a).contains("满30元可用"));
	}

	/**
	 * Another user claims the coupon. The owner enters its IdentifyingCode in the dialog at menu
	 * position 4, which sets the coupon's CouponStatus to 1.
	 */
	@Test
	public void p14_verifyCustomerCoupon() {
		String phone = "13910000121";
		String c = coupon(shop(phone, 0, "验券店", 22.54, 113.93, "1", "11"), "5", "20");
		post(API.ReceiveCashCoupon, "token", freshToken("13910000122"), "shopId", myShop(phone, 0).getString("Id"), "cashId", c);
		JSONObject got = Store.find(server.store.coupons, "TemplateId", c);
		menu(phone, 4);
		assertTrue(dialogText().contains("代金券验证"));
		((EditText) latestDialog().findViewById(R.id.et_content)).setText(got.getString("IdentifyingCode"));
		tap(latestDialog().findViewById(R.id.tv_dialog_confirm));
		settle();
		assertEquals("验证成功，代金券已使用", toast());
		assertEquals(1, got.getIntValue("CouponStatus"));
	}

	/** A paid purchase of the owner's goods by another user; returns it. */
	static JSONObject bought(String owner, String buyer) {
		// The buyer pays 20 from a balance of 50 with the pay password 123456. The purchase is
		// found by GoodsId and carries the remark 尽快 that the records test looks for.
		String g = goods(shop(owner, 0, "店" + owner, 22.54, 113.93, "1", "11"), "货" + owner, "20", "", false);
		payPassword(buyer);
		server.store.user(buyer).put("Money", 50.0);
		post(API.BuyGoods, "token", freshToken(buyer), "id", g, "payPwd", "123456", "payType", "0", "cashId", "0", "receivedId", "0",
				"deliveryType", "1", "remark", "尽快", "count", "1");
		return Store.find(server.store.purchases, "GoodsId", g);
	}

	/**
	 * Validating the pickup code sets BuyStatus 1 and credits the price, 20, to the owner's
	 * SellerMoney.
	 */
	@Test
	public void p15_verifyPickupCode() {
		String phone = "13910000131";
		JSONObject p = bought(phone, "13910000132");
		menu(phone, 5);
		assertTrue(dialogText().contains("商品验证"));
		((EditText) latestDialog().findViewById(R.id.et_content)).setText(p.getString("IdentifyingCode"));
		tap(latestDialog().findViewById(R.id.tv_dialog_confirm));
		settle();
		assertEquals("验证成功", toast());
		assertEquals(1, p.getIntValue("BuyStatus"));
		assertEquals(20.0, server.store.user(phone).getDoubleValue("SellerMoney"), 0.001);
	}

	/**
	 * The records list the goods with count x1. A row opens a detail screen with OrderNum and
	 * remark, and the lists survive activity recreation.
	 */
	@Test
	public void p16_goodsVerificationRecords() {
		String phone = "13910000141";
		JSONObject p = bought(phone, "13910000142");
		Activity a = menu(phone, 6);
		settle();
		String s = screen(a);
		assertTrue(s, s.contains("货" + phone) && s.contains("x1"));
		row(firstOfType(a.findViewById(R.id.viewPager), RecyclerView.class), 0, false);
		Activity d = next(a);
		s = screen(d);
		assertTrue(s, s.contains(p.getString("OrderNum")) && s.contains("尽快"));
		assertListsKeptOnRecreate(a);
	}

	/**
	 * After validation SellerMoney is 20, and the earnings screen shows ¥ 20.00. Withdrawing grid
	 * item 1 with password 123456 leaves 10 and adds one withdrawals row with Amount 10.
	 */
	@Test
	public void p17_shopEarningsAndWithdraw() {
		String phone = "13910000151";
		JSONObject p = bought(phone, "13910000152");
		post(API.GoodsValidate, "token", freshToken(phone), "validateCode", p.getString("IdentifyingCode"), "sellerType", "0");
		payPassword(phone);
		Activity a = menu(phone, 7);
		settle();
		String s = screen(a);
		assertTrue(s, s.contains("¥ 20.00") && s.contains("20"));
		tap(a.findViewById(R.id.tv_withdrawal));
		confirm();
		Activity w = next(a);
		settle();
		android.widget.GridView gv = (android.widget.GridView) w.findViewById(R.id.gv_withdrawal_money);
		// The view for position 1 is created straight from the adapter instead of being taken from
		// the grid's children.
		tap(gv.getAdapter().getView(1, null, gv).findViewById(R.id.ll_withdrawal_money));
		tap(w.findViewById(R.id.tv_withdrawal));
		((EditText) latestDialog().findViewById(R.id.af_et_password)).setText("123456");
		// Filling the password submits by itself; settle lets the withdrawal request finish.
		settle();
		assertEquals(10.0, server.store.user(phone).getDoubleValue("SellerMoney"), 0.001);
		assertEquals(10.0, Store.find(server.store.withdrawals, "UserId", server.store.user(phone).getString("Id")).getDoubleValue("Amount"), 0.001);
		assertTrue(w.isFinishing());
	}

	// ---------- rules and refusals ----------

	/** Taps the button and returns the toast it gives. */
	static String submit(View button) {
		// settle runs before the toast is read, so refusals from the server are caught as well as
		// client checks.
		tap(button);
		settle();
		return toast();
	}

	/**
	 * Fields are checked in the asserted order: name, contact, phone, category, area, detail
	 * address, summary, license. The area intent carries an empty address so that the detail check
	 * fires. A second submit while ApplyStatus is 1 is refused by the server.
	 */
	@Test
	public void applicationFormChecksInOrderAndRepeatRefused() throws Exception {
		logIn("13910000201");
		Activity b = Robolectric.buildActivity(BecomeShoperActivity.class).setup().get();
		View go = b.findViewById(R.id.tv_become_shoper);
		assertEquals("请输入商家名称", submit(go));
		type(b, R.id.et_shop_name, "规则店");
		assertEquals("请输入联系人", submit(go));
		type(b, R.id.et_shop_contact_people, "钱七");
		assertEquals("请输入联系电话", submit(go));
		type(b, R.id.et_shop_contact_phone, "13910000201");
		assertEquals("请选择类别", submit(go));
		tap(b.findViewById(R.id.tv_shop_category));
		settle();
		tap(latestDialog().findViewById(R.id.tv_dialog_confirm));
		assertEquals("请选择地区", submit(go));
		tap(b.findViewById(R.id.tv_shop_address));
		answerForResult(b, new Intent().putExtra("province", "广东省").putExtra("city", "深圳市").putExtra("district", "南山区").putExtra("address", "")
				.putExtra("latitude", 22.54).putExtra("longitude", 113.93));
		assertEquals("请输入详细地址", submit(go));
		type(b, R.id.et_shop_address, "科技园");
		assertEquals("请输入简介", submit(go));
		type(b, R.id.et_shop_content, "规则");
		assertEquals("请上传营业执照", submit(go));
		pickImage(b, R.id.iv_shop_business_license);
		submit(go);
		assertEquals(1, myShop("13910000201", 0).getIntValue("ApplyStatus"));
		// 审核中再次提交：服务器拒绝
		assertEquals("您已提交过申请，请勿重复提交", submit(go));
		// 经销商：身份证两面
		Activity d = Robolectric.buildActivity(BecomeShoperActivity.class, new Intent().putExtra("sellerType", 1)).setup().get();
		// With sellerType 1 the category is fixed to 平台直供产品, and the form asks for both ID card
		// sides without a license or a category tap.
		assertEquals("平台直供产品", ((TextView) d.findViewById(R.id.tv_shop_category)).getText().toString());
		type(d, R.id.et_shop_name, "规则经销商");
		type(d, R.id.et_shop_contact_people, "钱七");
		type(d, R.id.et_shop_contact_phone, "13910000201");
		tap(d.findViewById(R.id.tv_shop_address));
		answerForResult(d, new Intent().putExtra("province", "广东省").putExtra("city", "深圳市").putExtra("district", "南山区").putExtra("address", "科技园"));
		type(d, R.id.et_shop_content, "规则");
		assertEquals("请上传身份证正面", submit(d.findViewById(R.id.tv_become_shoper)));
		pickImage(d, R.id.iv_idcard_positive);
		assertEquals("请上传身份证反面", submit(d.findViewById(R.id.tv_become_shoper)));
	}

	/**
	 * The count cannot go below 1, goods with empty CashIds take no coupon, and delivery needs an
	 * address. With a balance of 40, one item at 30 first fails on the wrong password 654321.
	 * After iv_jia the total is 60, which exceeds 40 and is refused, so Money stays 40 and no
	 * purchase exists.
	 */
	@Test
	public void buyGoodsChecksAndPaymentRefusals() {
		String t = shop("13910000211", 0, "规则买店", 22.54, 113.93, "1", "11");
		String g = goods(t, "规则货", "30", "", true);
		String buyer = "13910000212";
		payPassword(buyer);
		server.store.user(buyer).put("Money", 40.0);
		logIn(buyer);
		Activity a = Robolectric.buildActivity(BuyGoodsActivity.class, new Intent().putExtra("goods_id", g)).setup().get();
		settle();
		assertEquals("商品购买数量最少为1", submit(a.findViewById(R.id.iv_jian)));
		assertEquals("该商品不支持使用代金券", submit(a.findViewById(R.id.tv_coupon_price)));
		((CompoundButton) a.findViewById(R.id.btn_delivery_type2)).setChecked(true);
		assertEquals("请添加收货地址", submit(a.findViewById(R.id.tv_buy_goods)));
		((CompoundButton) a.findViewById(R.id.btn_delivery_type1)).setChecked(true);
		tap(a.findViewById(R.id.tv_buy_goods));
		// Confirming the pay dialog with no method checked is refused.
		tap(latestDialog().findViewById(R.id.tv_confirm));
		assertEquals("请选择支付方式", toast());
		pay(R.id.btn_pay_balance2, "654321");
		assertEquals("支付密码错误", toast());
		tap(a.findViewById(R.id.iv_jia));
		tap(a.findViewById(R.id.tv_buy_goods));
		pay(R.id.btn_pay_balance2, "123456");
		assertEquals("可用余额不足", toast());
		assertEquals(40.0, server.store.user(buyer).getDoubleValue("Money"), 0.001);
		assertNull(Store.find(server.store.purchases, "GoodsId", g));
		// 未设置支付密码：提示去设置
		server.store.user(buyer).put("PayPassWord", "");
		logIn(buyer);
		tap(a.findViewById(R.id.tv_buy_goods));
		Dialog d = latestDialog();
		((CompoundButton) d.findViewById(R.id.btn_pay_balance2)).setChecked(true);
		tap(d.findViewById(R.id.tv_confirm));
		assertTrue(dialogText().contains("还没有设置支付密码，立即设置？"));
		latestDialog().dismiss();
		// Both dialogs are closed so the next buy tap opens a new pay dialog.
		d.dismiss();
		// 支付宝未付款：订单待支付，页面关闭
		tap(a.findViewById(R.id.tv_buy_goods));
		// An unpaid Alipay attempt toasts 支付失败, closes the page, and leaves an unpaid purchase in
		// the store.
		pay(R.id.btn_pay_ali, null);
		assertEquals("支付失败", toast());
		assertTrue(a.isFinishing());
		assertFalse(Store.find(server.store.purchases, "GoodsId", g).getBooleanValue("Paid"));
	}

	/**
	 * A coupon is refused for, in order: no amount, no threshold, an amount of 10 with a threshold
	 * of 5, no days, and 0 days. Nothing is stored on any refusal. An amount of 10 with a
	 * threshold of 10 passes that check.
	 */
	@Test
	public void shopAdminFormChecks() {
		String phone = "13910000221";
		shop(phone, 0, "规则管理店", 22.54, 113.93, "1", "11");
		logIn(phone);
		Activity c = Robolectric.buildActivity(AddCouponActivity.class).setup().get();
		View go = c.findViewById(R.id.af_tv_menu);
		assertEquals("请输入代金券金额", submit(go));
		type(c, R.id.et_coupon_sub_money, "10");
		assertEquals("请输入最低可使用金额", submit(go));
		type(c, R.id.et_coupon_full_money, "5");
		assertEquals("代金券金额不能低于最低可使用金额", submit(go));
		type(c, R.id.et_coupon_full_money, "10");
		assertEquals("请输入代金券有效期", submit(go));
		type(c, R.id.et_coupon_day, "0");
		assertEquals("代金券有效期至少1天", submit(go));
		assertNull(Store.find(server.store.couponTemplates, "ShopId", myShop(phone, 0).getString("Id")));
		Activity g = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
		assertEquals("请输入商品名称", submit(g.findViewById(R.id.af_tv_menu)));
		// The chooser opened with price 20 refuses to confirm when nothing is selected.
		Activity choose = Robolectric.buildActivity(CouponManagerActivity.class, new Intent().putExtra("price", 20.0)).setup().get();
		settle();
		assertEquals("请选择代金券", submit(choose.findViewById(R.id.af_tv_menu)));
		Activity info = Robolectric.buildActivity(ShopInfoActivity.class).setup().get();
		settle();
		// Enters edit mode first. An emptied name is then refused, and the stored name stays.
		tap(info.findViewById(R.id.af_tv_menu));
		type(info, R.id.et_shop_name, "");
		assertEquals("请输入商家名称", submit(info.findViewById(R.id.af_tv_menu)));
		assertEquals("规则管理店", myShop(phone, 0).getString("Name"));
	}

	/**
	 * An empty code toasts 设置商品验证码, and a wrong code is refused. The dialog is reopened from row 5
	 * before each later attempt. The real code succeeds once and is refused on reuse, so
	 * SellerMoney is credited 20 only once.
	 */
	@Test
	public void verifyCodeChecksAndRefusals() {
		String phone = "13910000231";
		JSONObject p = bought(phone, "13910000232");
		Activity m = menu(phone, 5);
		View ok = latestDialog().findViewById(R.id.tv_dialog_confirm);
		assertEquals("设置商品验证码", submit(ok));
		((EditText) latestDialog().findViewById(R.id.et_content)).setText("00000000");
		assertEquals("验证码不正确", submit(ok));
		row(m.findViewById(R.id.rv_shop_manager), 5, false);
		((EditText) latestDialog().findViewById(R.id.et_content)).setText(p.getString("IdentifyingCode"));
		assertEquals("验证成功", submit(ok));
		row(m.findViewById(R.id.rv_shop_manager), 5, false);
		((EditText) latestDialog().findViewById(R.id.et_content)).setText(p.getString("IdentifyingCode"));
		assertEquals("该商品已验证", submit(ok));
		assertEquals(20.0, server.store.user(phone).getDoubleValue("SellerMoney"), 0.001);
	}
}
