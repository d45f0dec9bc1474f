/*
 * Groups MCenterList labels, video strings and BannerList banners for a single response.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class MCenterInfo implements Serializable {

	public List<MCenterList> LabelList;
	public List<String> VideoList;
	public List<BannerList> BanList;
}
