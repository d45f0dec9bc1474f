/*
 * Extends DistrictPartnerView with system notices and a red-envelope list. The list arrives with
 * the longitude and latitude it belongs to and an unread count, noReadNum.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.mredenvelope.bean.RedEnvelopeList;
import cn.melvirio.mredenvelope.bean.SystemNoticeList;

import java.util.List;

public interface FirstView extends DistrictPartnerView {

	void setSystemNoticeList(List<SystemNoticeList> data);

	void setRedEnvelopeList(double longitude, double latitude, int noReadNum, List<RedEnvelopeList> data);

}
