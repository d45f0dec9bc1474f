/*
 * Binds each fan record to a list row. The avatar comes from the image base URL joined with the
 * record's head image path, followed by the name and a registration-time label. The row also gets
 * a click listener.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.UserFansList;
import cn.melvirio.mredenvelope.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserFansListAdapter extends BaseQuickAdapter<UserFansList, BaseViewHolder> {

	public UserFansListAdapter(int layoutResId, @Nullable List<UserFansList> data) {
		super(R.layout.item_user_fans_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final UserFansList item) {
		String avatar = API.IMAGE_URL + item.HeadImg;
		MyApplication.imageLoader.loadImage(avatar, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
		
		helper.setText(R.id.tv_user_name, item.Name);
		helper.setText(R.id.tv_user_time, "注册时间："+item.AddTime);
		// The summed amount is shown as the text that API.get4Point returns for SumMoney, with no
		// currency suffix added here.
		helper.setText(R.id.tv_user_amount, API.get4Point(item.SumMoney));
		// 点击
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
