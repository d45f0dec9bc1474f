package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

/**
 * No-data callbacks reporting that an album entry was added or deleted.
 */
public interface UserAlbumView extends IBaseView {

	void addUserAlbumSuccess();

	void delUserAlbumSuccess();

}
