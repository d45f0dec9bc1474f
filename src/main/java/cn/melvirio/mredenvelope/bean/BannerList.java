/*
 * Serializable banner record with URL, title, group, link type, sort order and image source
 * fields.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class BannerList implements Serializable {
	
	public String Url;
	public int EnumBannerGroup;
	public String Title;
	public String DataId;
	public int EnumBannerLinkType;
	public int SortNum;
	public String Id;
	public String AddTime;
	public String ImageSrc;
	
	public BannerList() {

	}

	/**
	 * Sets only ImageSrc, so a banner can be built from an image path alone; every other field
	 * stays null or 0.
	 */
	public BannerList(String Pic) {
		this.ImageSrc = Pic;
	}
}
