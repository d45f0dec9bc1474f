/*
 * Two no-data callbacks: one for submitted feedback, one for a business-cooperation request.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

public interface FeedBackView extends IBaseView {

	void addFeedBackSuccess();

	void addBusinessCooperationSuccess();

}
