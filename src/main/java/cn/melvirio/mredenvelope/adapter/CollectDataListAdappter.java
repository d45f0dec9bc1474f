/*
 * Shows collected posts, each with a cover taken from a JSON list of image paths, a title, a
 * comment count, and a like count whose icon follows IsGood.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.CollectDataList;
import cn.melvirio.mredenvelope.net.API;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectDataListAdappter extends BaseQuickAdapter<CollectDataList, BaseViewHolder> {

	public CollectDataListAdappter(int layoutResId, @Nullable List<CollectDataList> data) {
		super(R.layout.item_collect_data_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CollectDataList item) {

		// ImgList is parsed as a JSON array of path strings, and only its first entry becomes the
		// cover. When it is empty or parses to no entries, no image is loaded and the reused view
		// keeps what it showed before.
		if (!TextUtils.isEmpty(item.ImgList)) {
			List<String> parseArray = JSON.parseArray(item.ImgList, String.class);
			if (parseArray != null && parseArray.size() > 0) {
				MyApplication.imageLoader.loadImage(API.IMAGE_URL + parseArray.get(0), (ImageView) helper.getView(R.id.iv_image_cover));
			}
		}
		helper.setText(R.id.tv_content, item.Title);
		// Concatenating with an empty string turns the count into text. An int passed straight to
		// setText would be taken as a string resource id.
		helper.setText(R.id.tv_talk_count, "" + item.CommentCount);

		TextView tv = helper.getView(R.id.tv_praise_count);
		// The like count gets the same string conversion for the same reason.
		tv.setText("" + item.GoodCount);
		tv.setCompoundDrawablesWithIntrinsicBounds(item.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
	}
}
