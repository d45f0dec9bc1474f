package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

/**
 * Callback passing the int position that goes with a blacklist removal.
 */
public interface UserBlackView extends IBaseView {

	void removeBlackSuccess(int position);

}
