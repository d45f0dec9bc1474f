/*
 * Event carrying a code and the id of the shop concerned.
 */
package cn.melvirio.mredenvelope.event;

/**
 * 1 收藏商家，2 取消收藏
 */
public class ShopEvent {

	public int type;
	public String id;

	public ShopEvent(int type, String id) {
		this.type = type;
		this.id = id;
	}
}
