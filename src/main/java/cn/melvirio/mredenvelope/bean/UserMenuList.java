/*
 * Describes one entry of a user menu: an id, a cover image, a label, the Activity class to open
 * and whether to show a badge dot.
 */
package cn.melvirio.mredenvelope.bean;

import android.app.Activity;

import java.io.Serializable;

public class UserMenuList implements Serializable {

	public String id, image_cover, name;
	public Class<Activity> clazz;
	public boolean isShowDot;
	
	public UserMenuList() {
		super();
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public UserMenuList(String id, String image_cover, String name, Class clazz) {
		super();
		this.id = id;
		this.image_cover = image_cover;
		this.name = name;
		this.clazz = clazz;
	}

}
