/*
 * Callback passing the int type after an image-permission setting succeeds.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UpdateAlbumView extends IBaseView {

	void setImgAuthoritySuccess(int type);

}
