/*
 * Renders news items in three layouts, chosen by the bean's item type: 0 with no image, 1 with a
 * single cover, and 2 with an image grid. Every type shows the title and a date cut down to the
 * day. A tap on the row, or on a grid image in type 2, goes through toNewsDetsils to
 * WebViewActivity with type 10 and the item's Id.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.MCenterNewsList;
import cn.melvirio.mredenvelope.ui.WebViewActivity;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MCenterNewsListAdapter extends BaseMultiItemQuickAdapter<MCenterNewsList, BaseViewHolder> {

	public MCenterNewsListAdapter(List<MCenterNewsList> data) {
		super(data);
		// The view type numbers must match what MCenterNewsList.getItemType returns, or no layout
		// is found for an item.
		addItemType(0, R.layout.item_m_center_news_list1);
		addItemType(1, R.layout.item_m_center_news_list2);
		addItemType(2, R.layout.item_m_center_news_list3);
	}

	@Override
	protected void convert(BaseViewHolder helper, final MCenterNewsList item) {
		helper.setText(R.id.tv_news_title, item.Title);
		helper.setText(R.id.tv_news_time, "发布于" + formatData(item.AddTime));
		if (item.getItemType() == 1) {
			// Type 1 needs ImgUrlList1 to have at least one entry; get(0) throws on an empty list.
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.ImgUrlList1.get(0), (ImageView) helper.getView(R.id.iv_news_cover));
		} else if (item.getItemType() == 2) {
			GridView gv_news_image = helper.getView(R.id.gv_news_image);
			List<String> itemList = new ArrayList<>();
			for (int i = 0; i < item.ImgUrlList1.size(); i++) {
				itemList.add(API.IMAGE_URL + item.ImgUrlList1.get(i));
			}
			// A callback is supplied so that grid taps open the article instead of the full-screen
			// image viewer that GridImageAdapter would otherwise start.
			gv_news_image.setAdapter(new GridImageAdapter(mContext, itemList, R.layout.item_grid_image_3_2, new OnCallbackListener() {

				@Override
				public void onCallback(int type, Object... obj) {
					toNewsDetsils(item);
				}
			}));
		}
		helper.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toNewsDetsils(item);
			}
		});
	}

	private void toNewsDetsils(MCenterNewsList item) {
		if (item != null) {
			mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("type", 10).putExtra("id", item.Id));
		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" and reformats it with only the date part, dropping the time. If
	 * parsing throws for any reason, including null input, the exception is caught and the
	 * original string is returned unchanged.
	 */
	private String formatData(String time) {
		String result = time;
		try {
			SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd");
			Date resultDate = formatFrom.parse(time);
			result = formatTo.format(resultDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
