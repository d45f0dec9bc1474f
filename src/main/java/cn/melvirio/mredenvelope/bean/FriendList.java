/*
 * Friend entry with an id, a head image, a name and a selection flag.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class FriendList implements Serializable {

	public String Id;
	public String HeadImg;
	public String Name;
	public boolean isSelected;
}
