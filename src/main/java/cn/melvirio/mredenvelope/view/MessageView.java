/*
 * Extends VersionView with one callback that delivers UnReadMessage data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.mredenvelope.bean.UnReadMessage;

public interface MessageView extends VersionView {

	void setUnReadMessage(UnReadMessage data);

}
