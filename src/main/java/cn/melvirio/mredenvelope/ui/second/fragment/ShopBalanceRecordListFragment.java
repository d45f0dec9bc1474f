/*
 * Pages through a seller's income records beneath a balance header that has a withdrawal button.
 * filterResponse takes the first SellerIncomeList in the response, keeps its TipsInfo for the
 * withdrawal dialog and returns its RecordList as the page's rows. The balance comes from outside
 * through setShopBalance, which stores it and updates the header if it exists; initScrollView
 * reads the stored value when it builds the header, so the latest value appears whichever runs
 * first. Confirming the dialog opens WithdrawalBalanceActivity with the type and the balance.
 */
package cn.melvirio.mredenvelope.ui.second.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.ShopBalanceRecordListAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.SellerIncomeList;
import cn.melvirio.mredenvelope.bean.ShopBalanceRecordList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.WithdrawalBalanceActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ShopBalanceRecordListFragment extends BaseRecyclerFragment<ShopBalanceRecordList> {

	private TextView tv_shop_balance;// 商家账户余额
	/**
	 * Stored so that a header built later and the withdrawal screen both use the latest value.
	 */
	private double shop_balance;
	/**
	 * Stays empty until a response has been parsed, so an early tap shows a dialog with no text.
	 */
	private String TipsInfo = "";// 点击下一步显示的文字
	private int sellerType;

	public ShopBalanceRecordListFragment() {
		super();
	}

	public ShopBalanceRecordListFragment(int sellerType) {
		super();
		this.sellerType = sellerType;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<ShopBalanceRecordList, BaseViewHolder> initAdapter() {
		return new ShopBalanceRecordListAdapter(0, dataList);
	}

	@Override
	public String setUrl() {
		return API.GetSellerIncomeList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getUserTokenMap();
		// Asks for pages of 20 rows; pageindex comes from the base class.
		map.put("pageIndex", pageindex + "");
		map.put("pageSize", "20");
		map.put("sellerType", sellerType + "");
		return map;
	}

	@Override
	public List<ShopBalanceRecordList> filterResponse(String response) {
		// A response that fails filterJson or parses to an empty list returns null and leaves the
		// previous TipsInfo in place.
		if (API.filterJson(response)) {
			List<SellerIncomeList> datas = API.parseJson(response, SellerIncomeList.class);
			if (datas != null && datas.size() > 0) {
				SellerIncomeList data = datas.get(0);
				TipsInfo = data.TipsInfo;
				return data.RecordList;
			}
		}
		return null;
	}

	@Override
	public View initFixedView() {
		return View.inflate(mActivity, R.layout.fragment_shop_balance_record_list_fixed, null);
	}

	@Override
	public View initScrollView() {
		View view = View.inflate(mActivity, R.layout.fragment_shop_balance_record_list_scroll, null);
		tv_shop_balance = (TextView) view.findViewById(R.id.tv_shop_balance);
		// Shows 0 until setShopBalance has been called.
		tv_shop_balance.setText("¥ " + AtyUtils.get2Point(shop_balance));
		view.findViewById(R.id.tv_withdrawal).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DefaultHintDialog(mActivity).showHintDialog1("下一步", "提示", TipsInfo, new ConfirmHintDialogListener() {

					@Override
					public void clickConfirmButton() {
						// Offsets the type by two, so seller type 1 opens the withdrawal screen
						// with type 3.
						startActivity(new Intent(mActivity, WithdrawalBalanceActivity.class).putExtra("type", sellerType + 2).putExtra("balance", shop_balance));
					}
				});
			}
		});
		return view;
	}

	public void setShopBalance(double shopBalance) {
		shop_balance = shopBalance;
		if (tv_shop_balance != null) {
			tv_shop_balance.setText("¥ " + AtyUtils.get2Point(shopBalance));
		}
	}
}
