/*
 * Binds video entries to rows that show a cover image and open a player screen when tapped. Each
 * bind loads the item's Pic URL into the cover view. If the item has no bitmap yet, it starts a
 * VideoThumbnailAsyncTask and draws the bitmap when the task returns; an item that already has a
 * bitmap is drawn at once.
 */
package cn.melvirio.mredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.MCenterVideoList;
import cn.melvirio.mredenvelope.utils.VideoThumbnailAsyncTask;
import cn.jzvd.JZVideoPlayerActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MCenterVideoListAdapter extends BaseQuickAdapter<MCenterVideoList, BaseViewHolder> {

    /**
     * The layoutResId argument is not used; rows always inflate item_m_center_video_list.
     */
    public MCenterVideoListAdapter(int layoutResId, @Nullable List<MCenterVideoList> data) {
        super(R.layout.item_m_center_video_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MCenterVideoList item) {
        MyApplication.imageLoader.loadImage(item.Pic, helper.getView(R.id.iv_video_cover));
        final ImageView iv_video_cover = helper.getView(R.id.iv_video_cover);
        // Tags the cover view with its current item so the async callback can tell whether the
        // recycled view still belongs to this item.
        iv_video_cover.setTag(R.id.iv_video_cover, item);
        if (item.bitmap == null) {
            new VideoThumbnailAsyncTask(new VideoThumbnailAsyncTask.VideoThumbnailListener() {
                @Override
                public void getMCenterVideoList(MCenterVideoList result) {
                    // Draws only when the task produced a bitmap and the view is still bound to
                    // the same item; otherwise a late result would land on a row that has scrolled
                    // to other data.
                    if (result != null && result.bitmap != null && iv_video_cover.getTag(R.id.iv_video_cover) == item) {
                        iv_video_cover.setImageBitmap(item.bitmap);
                    }
                }
            }).execute(item);
        } else {
            iv_video_cover.setImageBitmap(item.bitmap);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, JZVideoPlayerActivity.class)
                        .putExtra("type", 0)
                        .putExtra("url", item.VideoUrl)
                        .putExtra("image", item.Pic)
                        .putExtra("title", item.Name));
            }
        });
    }

}
