/*
 * Event carrying one int code for an album change.
 */
package cn.melvirio.mredenvelope.event;

/**
 * 1 添加相片，2 删除相片
 */
public class UserAlbumEvent {

	public int type;

	public UserAlbumEvent(int type) {
		this.type = type;
	}
}
