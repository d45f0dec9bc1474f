/*
 * Home page data: unread-notice and partner flags, the current snatch range, the notice list, the
 * partner's display fields, a default province, city and county, and a list of RedEnvelopeList
 * entries.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class IndexDataInfo implements Serializable {

//	是否有未读系统通知
	public boolean IsHaveNotRead;
//	是否有业务合伙人
	public boolean IsHavePartner;
//	当前抢红包范围
	public int UserRedSnatchRange;
//	系统通知集合
	public List<SystemNoticeList> NoticeList;
	/**
	 * The partner's head image and name, shown alongside IsHavePartner.
	 */
	public String PartnerHeadImg;
	public String PartnerName;
	
	public String ProvinceId;// 默认省Id
	public String ProvinceName;// 默认省名称
	public String CityId;// 默认市Id
	public String CityName;// 默认市名称
	public String CountyId;// 默认区Id
	public String CountyName;// 默认区名称
	public List<RedEnvelopeList> RedEnvelopesList;
}
