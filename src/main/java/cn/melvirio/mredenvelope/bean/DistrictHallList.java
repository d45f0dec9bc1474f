/*
 * Article entry with an id, a title and a cover image URL.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class DistrictHallList implements Serializable {

	public String Id;
	public String Title;
	public String CoverImgUrl;
}
