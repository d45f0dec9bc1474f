/*
 * Pull-to-refresh view callbacks for a banner list and a video list; the MCenterVideoList items
 * are the type VideoThumbnailAsyncTask fills in.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.mredenvelope.bean.BannerList;
import cn.melvirio.mredenvelope.bean.MCenterVideoList;

import java.util.List;

public interface MCenterView extends IPullToRefreshView {

	void setMCenterBannerList(List<BannerList> data);

	void setMCenterVideoList(List<MCenterVideoList> data);
	
}
