/*
 * Pull-to-refresh view callbacks, plus one that receives this screen's banner list.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.mredenvelope.bean.BannerList;

import java.util.List;

public interface SecondView extends IPullToRefreshView {

	void setSecondBannerList(List<BannerList> data);

}
