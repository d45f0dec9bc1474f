/*
 * Entry with a cover image URL, a link address and a title.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class MCenterList implements Serializable {
	
	public String CoverImgUrl;
	public String UrlAddress;
	public String Title;
}
