/*
 * Binds ranked user records to rows, taking each rank from the row's layout position rather than
 * from the record. The first three rows show a rank drawable and later rows show their rank
 * number. Each row also shows the avatar, the name, the money formatted by get2Point with 元
 * appended, and the province, city and county names joined with no separator.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.UserRankList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserRankListAdapter extends BaseQuickAdapter<UserRankList, BaseViewHolder> {

	/**
	 * Drawables for ranks one to three, indexed by positions 0 to 2.
	 */
	private int[] rankResId = { R.drawable.rank_01, R.drawable.rank_02, R.drawable.rank_03 };

	public UserRankListAdapter(int layoutResId, @Nullable List<UserRankList> data) {
		super(R.layout.item_user_rank_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, UserRankList item) {
		int position = helper.getLayoutPosition();
		ImageView iv_rank = helper.getView(R.id.iv_rank);
		TextView tv_rank = helper.getView(R.id.tv_rank);
		// Both rank views are hidden first so a recycled row shows only the view chosen below. For
		// example, position 0 shows rankResId[0] and position 3 shows the text "4".
		iv_rank.setVisibility(View.INVISIBLE);
		tv_rank.setVisibility(View.INVISIBLE);
		if (position < 3) {
			iv_rank.setImageResource(rankResId[position]);
			iv_rank.setVisibility(View.VISIBLE);
		} else {
			tv_rank.setText(String.valueOf(position + 1));
			tv_rank.setVisibility(View.VISIBLE);
		}
		
		String avatar = API.IMAGE_URL + item.UserImg;
		MyApplication.imageLoader.loadImage(avatar, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
				
		helper.setText(R.id.tv_user_name, item.UserName);
		helper.setText(R.id.tv_user_money, AtyUtils.get2Point(item.Money) + "元");
		helper.setText(R.id.tv_user_area, item.ProvinceName + item.CityName + item.CountyName);
	}
}
