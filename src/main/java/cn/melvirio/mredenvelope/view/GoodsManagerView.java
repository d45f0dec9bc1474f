/*
 * Callback signalling that a goods deletion succeeded; it carries no item data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface GoodsManagerView extends IBaseView {

	void delGoodsSuccess();
	
}
