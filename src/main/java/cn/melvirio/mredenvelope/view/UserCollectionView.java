package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

/**
 * Callback signalling that a collection item was deleted; no data is passed.
 */
public interface UserCollectionView extends IBaseView {

	void delCollectionSuccess();

}
