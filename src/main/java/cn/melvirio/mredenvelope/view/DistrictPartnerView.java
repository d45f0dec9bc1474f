/*
 * Callback receiving a user id together with DistrictPartner data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.DistrictPartner;

public interface DistrictPartnerView extends IBaseView {

	void setDistrictPartner(String userId, DistrictPartner data);

}
