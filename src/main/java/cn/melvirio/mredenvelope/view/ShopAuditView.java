/*
 * Callbacks for reviewing a shop application: the audit details; reason choices as DictionayList
 * entries plus a separate list of names; the rules text; and no-data results for approval and
 * refusal.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.DictionayList;
import cn.melvirio.mredenvelope.bean.ShopAuditDetails;

import java.util.List;

public interface ShopAuditView extends IBaseView {

	void setShopAuditDetails(ShopAuditDetails data);

	void setReasonList(List<DictionayList> datas, List<String> names);

	void setShopAuditRules(String explain2);

	void agreeShopAuditSuccess();

	void refuseShopAuditSuccess();

}
