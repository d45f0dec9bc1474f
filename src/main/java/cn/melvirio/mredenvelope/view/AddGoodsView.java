/*
 * Callback signalling that a goods add finished; it passes nothing.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface AddGoodsView extends IBaseView {

	void addGoodsSuccess();

}
