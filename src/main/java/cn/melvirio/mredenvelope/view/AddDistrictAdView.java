/*
 * Callbacks that deliver an ad's MyDistrictDetails for display, and signal a finished add or edit
 * without data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.MyDistrictDetails;

public interface AddDistrictAdView extends IBaseView {

	void setAdvertisDetail(MyDistrictDetails data);
	
	void addDistrictAdSuccess();

	void editDistrictAdSuccess();

}
