/*
 * Callbacks delivering region lists: ProviceList, two separate CityList callbacks (setRegionList
 * and setCityList), and DistrictList. Because the two CityList lists share a type, implementers
 * tell them apart only by which method was called.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.CityList;
import cn.melvirio.mredenvelope.bean.DistrictList;
import cn.melvirio.mredenvelope.bean.ProviceList;

import java.util.List;

public interface RegionView extends IBaseView {

	void setProviceList(List<ProviceList> data);

	void setRegionList(List<CityList> data);

	void setCityList(List<CityList> data);

	void setDistrictList(List<DistrictList> data);

}
